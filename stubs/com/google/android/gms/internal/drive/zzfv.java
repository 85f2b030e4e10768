package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzfv implements Parcelable {
    public static final Creator<zzfv> CREATOR = new Creator<zzfv>() {
        @Override
        public zzfv createFromParcel(Parcel in) {
            return new zzfv();
        }

        @Override
        public zzfv[] newArray(int size) {
            return new zzfv[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
