package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import drive.internal.StringListCreator;

// Stands for the Drive service's string-list response: field 2 holds the list.
public class zzgz implements Parcelable {
    public static final Creator<zzgz> CREATOR = new StringListCreator();
    public final List<String> list;

    public zzgz(List<String> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Throws here, whereas a Parcelable's writeToParcel is meant to write the object's fields
        // into dest.
        throw new UnsupportedOperationException();
    }
}
