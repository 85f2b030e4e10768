package com.google.android.gms.internal.measurement;

import android.os.Bundle;

// Stands for the measurement service's initialization parameters.
public class zzae {
    public final long version;
    public final int maxVersion;
    public final boolean preferRemote;
    public final String appSource;
    public final String origin;
    public final String app;
    public final Bundle extras;

    public zzae(long version, int maxVersion, boolean preferRemote, String appSource, String origin, String app, Bundle extras) {
        this.version = version;
        this.maxVersion = maxVersion;
        this.preferRemote = preferRemote;
        this.appSource = appSource;
        this.origin = origin;
        this.app = app;
        this.extras = extras;
    }
}
