package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzft implements Parcelable {
    public static final Creator<zzft> CREATOR = new Creator<zzft>() {
        @Override
        public zzft createFromParcel(Parcel in) {
            return new zzft();
        }

        @Override
        public zzft[] newArray(int size) {
            return new zzft[size];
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
