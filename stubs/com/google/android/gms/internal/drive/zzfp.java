package com.google.android.gms.internal.drive;

// Stands for the Drive service's progress update.
public class zzfp {
}
