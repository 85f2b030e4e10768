package drive.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.internal.drive.zzgw;

import java.util.ArrayList;

/**
 * Builds a zzgw from a parcel. A u value of 2 fills the single DriveId and 3 fills the DriveId
 * list; other ids are skipped. Repeats overwrite, and missing fields stay null.
 */
public final class IdListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.J(parcel);
        DriveId id = null;
        ArrayList list = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.B(parcel);
            int fieldId = SafeParcelReader.u(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.I(parcel, header);
                    continue;
                }
                list = SafeParcelReader.s(parcel, header, DriveId.CREATOR);
                continue;
            }
            id = SafeParcelReader.n(parcel, header, DriveId.CREATOR);
        }
        SafeParcelReader.t(parcel, end);
        return new zzgw(id, list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzgw[i];
    }
}
