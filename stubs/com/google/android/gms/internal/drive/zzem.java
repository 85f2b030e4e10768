package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzem implements Parcelable {
    public static final Creator<zzem> CREATOR = new Creator<zzem>() {
        @Override
        public zzem createFromParcel(Parcel in) {
            return new zzem();
        }

        @Override
        public zzem[] newArray(int size) {
            return new zzem[size];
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
