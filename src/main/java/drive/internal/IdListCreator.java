package drive.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.internal.drive.zzgw;

import java.util.ArrayList;

/**
 * Builds a zzgw from a parcel. A field id of 2 fills the single DriveId and 3 fills the DriveId
 * list; other ids are skipped. Repeats overwrite, and missing fields stay null.
 */
public final class IdListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        DriveId id = null;
        ArrayList list = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                list = SafeParcelReader.createTypedList(parcel, header, DriveId.CREATOR);
                continue;
            }
            id = SafeParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzgw(id, list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzgw[i];
    }
}
