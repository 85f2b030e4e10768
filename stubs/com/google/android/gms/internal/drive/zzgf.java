package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzgf implements Parcelable {
    public static final Creator<zzgf> CREATOR = new Creator<zzgf>() {
        @Override
        public zzgf createFromParcel(Parcel in) {
            return new zzgf();
        }

        @Override
        public zzgf[] newArray(int size) {
            return new zzgf[size];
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
