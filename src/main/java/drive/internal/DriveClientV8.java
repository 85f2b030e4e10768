/*
 * Feature named by the caller with its version fixed at 8000000.
 */
package drive.internal;

import com.google.android.gms.common.Feature;

public final class DriveClientV8 extends Feature {
    public DriveClientV8(String str, int i) {
        super(str, 8000000);
    }
}
