package com.google.android.gms.internal.drive;

// Stands for the Drive service's response that carries one zzei.
public class zzgu {
    public final zzei content;

    public zzgu(zzei content) {
        this.content = content;
    }
}
