package drive.internal;

import drivefeatures.FeatureTag;
import feature.ApiFeature;

public final class DriveClient extends ApiFeature implements FeatureTag {
    public DriveClient(String str, int i) {
        // The int argument is ignored; the superclass always gets 4100000.
        super(str, 4100000);
    }
}
