package com.google.android.gms.drive;

/**
 * Stands for the Drive API's DriveFile: a handle on one picked document.
 */
public class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;

    public final DriveId driveId;

    DriveFile(DriveId driveId) {
        this.driveId = driveId;
    }
}
