/*
 * Base class that turns every callback from DriveServiceCallbacksStub into a no-op, so any
 * transaction the stub recognizes is consumed and acknowledged even if nothing handles it.
 * Subclasses can react only through the nine non-final methods; the eleven final ones, including
 * onStatus, onSuccess and onResultWithBinder, always discard their payload.
 */
package drive.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.zza;
import com.google.android.gms.internal.drive.zzem;
import com.google.android.gms.internal.drive.zzff;
import com.google.android.gms.internal.drive.zzfh;
import com.google.android.gms.internal.drive.zzfj;
import com.google.android.gms.internal.drive.zzfl;
import com.google.android.gms.internal.drive.zzfn;
import com.google.android.gms.internal.drive.zzfr;
import com.google.android.gms.internal.drive.zzft;
import com.google.android.gms.internal.drive.zzfv;
import com.google.android.gms.internal.drive.zzfx;
import com.google.android.gms.internal.drive.zzfy;
import com.google.android.gms.internal.drive.zzga;
import com.google.android.gms.internal.drive.zzgd;
import com.google.android.gms.internal.drive.zzgf;
import com.google.android.gms.internal.drive.zzgh;
import com.google.android.gms.internal.drive.zzgz;

public class DriveServiceCallbacksAdapter extends DriveServiceCallbacksStub {
    /**
     * Overridable no-op; a subclass that overrides it gets the unparceled zzfl from transaction
     * code 1.
     */
    @Override
    public void onDriveFolderCreated(zzfl response) {
    }

    @Override
    public void onDriveIdReceived(zzft response) {
    }

    @Override
    public void onFileCopied(zzfn response) {
    }

    @Override
    public void onSearchResult(zzfy response) {
    }

    @Override
    public void onDriveIdFetched(zzfh response) {
    }

    /**
     * Final, so no subclass can observe the Status delivered with code 6; it is read from the
     * parcel and dropped.
     */
    @Override
    public final void onStatus(Status status) {
    }

    /**
     * Overridable; the stub calls it for code 7 with no payload.
     */
    @Override
    public void onFinished() {
    }

    @Override
    public void onFileMetadata(zzfv response) {
    }

    @Override
    public final void onAuthorized(zzgh response) {
    }

    @Override
    public final void onStringListReceived(zzgz response) {
    }

    @Override
    public final void onSuccess(boolean success) {
    }

    /**
     * Final, so the BinderCallback passed with code 11 is never used through this class.
     */
    @Override
    public final void onResultWithBinder(zzfx response, BinderCallback callback) {
    }

    @Override
    public final void onChangesReceived(zzff response) {
    }

    @Override
    public final void onFileDeleted(zzfr response) {
    }

    @Override
    public final void onLoadResponse(zzgf response) {
    }

    @Override
    public void onDriveUpdated(zzga response) {
    }

    @Override
    public void onDriveFileOpened(zzfj response) {
    }

    @Override
    public final void onDriveSpaceAvailable(zza response) {
    }

    @Override
    public final void onResourceUpdated(zzgd response) {
    }

    @Override
    public final void onCreateFileResponse(zzem response) {
    }
}
