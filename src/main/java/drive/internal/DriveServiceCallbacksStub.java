/*
 * Receiving side of the Drive callback binder interface: it registers the interface descriptor
 * with BaseStub and turns each incoming transaction code into one DriveServiceCallbacks call.
 * Payloads are unparceled with each type's CREATOR through ParcelUtil before the call, and only
 * after the callback returns is success written to the reply parcel.
 */
package drive.internal;

import android.os.Parcel;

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

public abstract class DriveServiceCallbacksStub extends BaseStub implements DriveServiceCallbacks {
    public DriveServiceCallbacksStub() {
        // Passes the interface descriptor to BaseStub; this class keeps no other state.
        super("com.google.android.gms.drive.internal.IDriveServiceCallbacks");
    }

    /** Dispatches an incoming transaction code to the matching callback. */
    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Codes 10 and 19, like any code not listed, fall to the default branch and return false
        // without touching the reply.
        switch (i) {
            case 1:
                // Each case reads exactly one typed payload with the matching CREATOR and passes
                // it straight to the callback.
                onDriveFolderCreated(ParcelUtil.readTyped(parcel, zzfl.CREATOR));
                break;
            case 2:
                onDriveIdReceived(ParcelUtil.readTyped(parcel, zzft.CREATOR));
                break;
            case 3:
                onFileCopied(ParcelUtil.readTyped(parcel, zzfn.CREATOR));
                break;
            case 4:
                onSearchResult(ParcelUtil.readTyped(parcel, zzfy.CREATOR));
                break;
            case 5:
                onDriveIdFetched(ParcelUtil.readTyped(parcel, zzfh.CREATOR));
                break;
            case 6:
                onStatus(ParcelUtil.readTyped(parcel, Status.CREATOR));
                break;
            case 7:
                // Code 7 carries no payload, so nothing is read from the parcel.
                onFinished();
                break;
            case 8:
                onFileMetadata(ParcelUtil.readTyped(parcel, zzfv.CREATOR));
                break;
            case 9:
                onAuthorized(ParcelUtil.readTyped(parcel, zzgh.CREATOR));
                break;
            case 11:
                // The zzfx payload is read before the strong binder because the parcel is consumed
                // in order; swapping the reads would misparse both.
                onResultWithBinder(ParcelUtil.readTyped(parcel, zzfx.CREATOR), BinderCallbackStub.asInterface(parcel.readStrongBinder()));
                break;
            case 12:
                onResourceUpdated(ParcelUtil.readTyped(parcel, zzgd.CREATOR));
                break;
            case 13:
                onDriveUpdated(ParcelUtil.readTyped(parcel, zzga.CREATOR));
                break;
            case 14:
                onDriveFileOpened(ParcelUtil.readTyped(parcel, zzfj.CREATOR));
                break;
            case 15:
                // Code 15 carries a bare boolean, read with ParcelUtil.readBoolean instead of a
                // CREATOR.
                onSuccess(ParcelUtil.readBoolean(parcel));
                break;
            case 16:
                onFileDeleted(ParcelUtil.readTyped(parcel, zzfr.CREATOR));
                break;
            case 17:
                onDriveSpaceAvailable(ParcelUtil.readTyped(parcel, zza.CREATOR));
                break;
            case 18:
                onChangesReceived(ParcelUtil.readTyped(parcel, zzff.CREATOR));
                break;
            case 20:
                onCreateFileResponse(ParcelUtil.readTyped(parcel, zzem.CREATOR));
                break;
            case 21:
                onStringListReceived(ParcelUtil.readTyped(parcel, zzgz.CREATOR));
                break;
            case 22:
                onLoadResponse(ParcelUtil.readTyped(parcel, zzgf.CREATOR));
                break;
            default:
                return false;
        }
        // Reached only after the callback returns normally; if unparceling or a callback throws,
        // the exception escapes before the reply is marked successful.
        parcel2.writeNoException();
        // True reports that the code matched a callback.
        return true;
    }
}
