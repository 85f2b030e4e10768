package drive.internal;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for Play services' parcel helper: a typed value behind a presence flag, and a boolean as an int.
public final class ParcelUtil {
    public static <T> T readTyped(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
