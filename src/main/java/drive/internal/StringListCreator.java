package drive.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.drive.zzgz;

import java.util.ArrayList;

/**
 * Builds a zzgz from a parcel. Only a header whose field id is 2 fills the list. A repeat
 * overwrites the earlier value, and if none appears zzgz gets null.
 */
public final class StringListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> list = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
                continue;
            }
            list = SafeParcelReader.createStringList(parcel, header);
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzgz(list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzgz[i];
    }
}
