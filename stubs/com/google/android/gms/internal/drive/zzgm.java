package com.google.android.gms.internal.drive;

import com.google.android.gms.drive.DriveId;

// Stands for the Drive service's open-file picker request.
public class zzgm {
    public final String title;
    public final String[] mimeTypes;
    public final DriveId folder;
    public final Object filter;

    public zzgm(String title, String[] mimeTypes, DriveId folder, Object filter) {
        this.title = title;
        this.mimeTypes = mimeTypes;
        this.folder = folder;
        this.filter = filter;
    }
}
