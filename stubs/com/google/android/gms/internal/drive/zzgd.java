package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzgd implements Parcelable {
    public static final Creator<zzgd> CREATOR = new Creator<zzgd>() {
        @Override
        public zzgd createFromParcel(Parcel in) {
            return new zzgd();
        }

        @Override
        public zzgd[] newArray(int size) {
            return new zzgd[size];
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
