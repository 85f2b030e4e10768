package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzfl implements Parcelable {
    public static final Creator<zzfl> CREATOR = new Creator<zzfl>() {
        @Override
        public zzfl createFromParcel(Parcel in) {
            return new zzfl();
        }

        @Override
        public zzfl[] newArray(int size) {
            return new zzfl[size];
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
