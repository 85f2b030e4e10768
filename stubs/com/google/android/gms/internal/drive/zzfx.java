package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzfx implements Parcelable {
    public static final Creator<zzfx> CREATOR = new Creator<zzfx>() {
        @Override
        public zzfx createFromParcel(Parcel in) {
            return new zzfx();
        }

        @Override
        public zzfx[] newArray(int size) {
            return new zzfx[size];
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
