package com.google.android.gms.internal.drive;

// Stands for protobuf's UnsafeUtil checks: no Unsafe array or buffer access is used here.
public final class p_2 {
    public static boolean r() {
        return false;
    }

    public static boolean s() {
        return false;
    }
}
