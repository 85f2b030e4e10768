/*
 * Feature named by the caller with its version fixed at 4100000.
 */
package drive.internal;

import com.google.android.gms.common.Feature;

public final class DriveClientV4 extends Feature {
    public DriveClientV4(String str, int i) {
        super(str, 4100000);
    }
}
