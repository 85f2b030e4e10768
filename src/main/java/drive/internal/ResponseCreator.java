package drive.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.drive.zzei;
import com.google.android.gms.internal.drive.zzgu;

/**
 * Builds a zzgu from a parcel. Only a header whose field id is 2 fills content. A repeat overwrites
 * the earlier value, and if none appears zzgu gets null.
 */
public final class ResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        zzei content = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
                continue;
            }
            content = SafeParcelReader.createParcelable(parcel, header, zzei.CREATOR);
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzgu(content);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzgu[i];
    }
}
