package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for the Drive service's space-available parcel; its fields are not read here.
public class zza implements Parcelable {
    public static final Creator<zza> CREATOR = new Creator<zza>() {
        @Override
        public zza createFromParcel(Parcel in) {
            return new zza();
        }

        @Override
        public zza[] newArray(int size) {
            return new zza[size];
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
