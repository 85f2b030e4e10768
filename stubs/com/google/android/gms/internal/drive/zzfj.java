package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzfj implements Parcelable {
    public static final Creator<zzfj> CREATOR = new Creator<zzfj>() {
        @Override
        public zzfj createFromParcel(Parcel in) {
            return new zzfj();
        }

        @Override
        public zzfj[] newArray(int size) {
            return new zzfj[size];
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
