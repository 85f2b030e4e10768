package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzfh implements Parcelable {
    public static final Creator<zzfh> CREATOR = new Creator<zzfh>() {
        @Override
        public zzfh createFromParcel(Parcel in) {
            return new zzfh();
        }

        @Override
        public zzfh[] newArray(int size) {
            return new zzfh[size];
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
