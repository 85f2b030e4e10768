package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzfr implements Parcelable {
    public static final Creator<zzfr> CREATOR = new Creator<zzfr>() {
        @Override
        public zzfr createFromParcel(Parcel in) {
            return new zzfr();
        }

        @Override
        public zzfr[] newArray(int size) {
            return new zzfr[size];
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
