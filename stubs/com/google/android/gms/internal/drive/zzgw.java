package com.google.android.gms.internal.drive;

import com.google.android.gms.drive.DriveId;

import java.util.List;

// Stands for the Drive service's response with one DriveId and a list of them.
public class zzgw {
    public final DriveId id;
    public final List ids;

    public zzgw(DriveId id, List ids) {
        this.id = id;
        this.ids = ids;
    }
}
