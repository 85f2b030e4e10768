package app.measurement;

import android.net.Uri;

// Stands for Phenotype's flag content URIs.
public final class ContextHelper {
    public static Uri forPackage(String packageName) {
        return FlagUris.contentUriFor(packageName);
    }
}
