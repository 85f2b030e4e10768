package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzfy implements Parcelable {
    public static final Creator<zzfy> CREATOR = new Creator<zzfy>() {
        @Override
        public zzfy createFromParcel(Parcel in) {
            return new zzfy();
        }

        @Override
        public zzfy[] newArray(int size) {
            return new zzfy[size];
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
