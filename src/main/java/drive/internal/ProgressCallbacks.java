/*
 * Binder interface with a single callback taking a zzfp value.
 */
package drive.internal;

import android.os.IInterface;

import com.google.android.gms.internal.drive.zzfp;

public interface ProgressCallbacks extends IInterface {
    void onProgress(zzfp progress);
}
