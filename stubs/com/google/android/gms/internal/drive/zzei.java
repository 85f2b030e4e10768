package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzei implements Parcelable {
    public static final Creator<zzei> CREATOR = new Creator<zzei>() {
        @Override
        public zzei createFromParcel(Parcel in) {
            return new zzei();
        }

        @Override
        public zzei[] newArray(int size) {
            return new zzei[size];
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
