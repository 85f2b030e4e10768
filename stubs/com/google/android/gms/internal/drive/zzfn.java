package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzfn implements Parcelable {
    public static final Creator<zzfn> CREATOR = new Creator<zzfn>() {
        @Override
        public zzfn createFromParcel(Parcel in) {
            return new zzfn();
        }

        @Override
        public zzfn[] newArray(int size) {
            return new zzfn[size];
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
