/*
 * Binder interface with one callback per kind of Drive service reply; DriveServiceCallbacksStub
 * reads each incoming transaction, unparcels its payload and calls the matching method here, and
 * DriveServiceCallbacksAdapter gives every method an empty body.
 */
package drive.internal;

import android.os.IInterface;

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

public interface DriveServiceCallbacks extends IInterface {
    void onStringListReceived(zzgz response);

    void onAuthorized(zzgh response);

    void onChangesReceived(zzff response);

    void onCreateFileResponse(zzem response);

    void onDriveFileOpened(zzfj response);

    void onDriveFolderCreated(zzfl response);

    void onDriveIdFetched(zzfh response);

    void onDriveIdReceived(zzft response);

    void onDriveSpaceAvailable(zza response);

    void onDriveUpdated(zzga response);

    void onFileCopied(zzfn response);

    void onFileDeleted(zzfr response);

    void onFileMetadata(zzfv response);

    /**
     * Takes no payload; the stub calls it for transaction code 7 without reading the parcel.
     */
    void onFinished();

    void onLoadResponse(zzgf response);

    void onResourceUpdated(zzgd response);

    /**
     * Besides the zzfx payload it receives a BinderCallback built from a strong binder that the
     * stub reads right after the payload for code 11.
     */
    void onResultWithBinder(zzfx response, BinderCallback callback);

    void onSearchResult(zzfy response);

    void onStatus(Status status);

    /**
     * Receives a single boolean read from the parcel for code 15, not a parcelable.
     */
    void onSuccess(boolean success);
}
