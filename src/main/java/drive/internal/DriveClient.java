/*
 * Feature named by the caller, with its version fixed at 4100000 and also typed as a FeatureTag.
 */
package drive.internal;

import drivefeatures.FeatureTag;
import com.google.android.gms.common.Feature;

public final class DriveClient extends Feature implements FeatureTag {
    public DriveClient(String str, int i) {
        super(str, 4100000);
    }
}
