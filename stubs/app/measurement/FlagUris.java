package app.measurement;

import android.net.Uri;

// Stands for Phenotype's flag content URIs.
public final class FlagUris {
    public static Uri contentUriFor(String packageName) {
        return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(packageName));
    }
}
