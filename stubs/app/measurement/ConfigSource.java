package app.measurement;

import android.net.Uri;

// Stands for Phenotype's flag content URIs.
public final class ConfigSource {
    public static Uri of(String packageName) {
        return FlagUris.contentUriFor(packageName);
    }
}
