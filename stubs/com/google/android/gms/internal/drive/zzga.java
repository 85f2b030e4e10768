package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzga implements Parcelable {
    public static final Creator<zzga> CREATOR = new Creator<zzga>() {
        @Override
        public zzga createFromParcel(Parcel in) {
            return new zzga();
        }

        @Override
        public zzga[] newArray(int size) {
            return new zzga[size];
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
