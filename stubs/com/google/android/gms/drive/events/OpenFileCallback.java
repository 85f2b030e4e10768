package com.google.android.gms.drive.events;

import com.google.android.gms.drive.DriveContents;

/**
 * Stands for the Drive API's OpenFileCallback: progress while a file is fetched, then its
 * contents or the error. Called on the main thread.
 */
public abstract class OpenFileCallback {
    public abstract void onProgress(long bytesDownloaded, long bytesExpected);

    public abstract void onContents(DriveContents contents);

    public abstract void onError(Exception exception);
}
