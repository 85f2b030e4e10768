package com.google.android.gms.internal.drive;

// Stands for protobuf's GeneratedMessageLite in the Drive client: only its write error.
public class zzjr {
    public static class zzb extends Exception {
    }
}
