package com.google.android.gms.internal.measurement;

import android.net.Uri;

// Stands for Phenotype's flag factory for one content URI.
public class p0_2 {
    public final Uri uri;

    public p0_2(Uri uri) {
        this.uri = uri;
    }

    public o0_2<Boolean> d(String name, boolean defaultValue) {
        return new o0_2<>(name, defaultValue);
    }
}
