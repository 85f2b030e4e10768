package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

// Stands for a Drive service response parcel; its fields are not read here.
public class zzff implements Parcelable {
    public static final Creator<zzff> CREATOR = new Creator<zzff>() {
        @Override
        public zzff createFromParcel(Parcel in) {
            return new zzff();
        }

        @Override
        public zzff[] newArray(int size) {
            return new zzff[size];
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
