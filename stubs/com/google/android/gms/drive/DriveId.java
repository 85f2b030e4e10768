package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands for the Drive API's DriveId: here the content URI of the document that was picked.
 */
public class DriveId implements Parcelable {
    public final String uri;

    public DriveId(String uri) {
        this.uri = uri;
    }

    /**
     * Always gives a file, while the Drive API's asDriveFile throws for an id known to name a
     * folder.
     */
    public DriveFile asDriveFile() {
        return new DriveFile(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
    }

    public static final Creator<DriveId> CREATOR = new Creator<DriveId>() {
        @Override
        public DriveId createFromParcel(Parcel in) {
            return new DriveId(in.readString());
        }

        @Override
        public DriveId[] newArray(int size) {
            return new DriveId[size];
        }
    };

    @Override
    public String toString() {
        return "DriveId:" + uri;
    }
}
