package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzgh implements Parcelable {
    public static final Creator<zzgh> CREATOR = new Creator<zzgh>() {
        @Override
        public zzgh createFromParcel(Parcel in) {
            return new zzgh();
        }

        @Override
        public zzgh[] newArray(int size) {
            return new zzgh[size];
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
