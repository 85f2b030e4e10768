package com.google.android.gms.internal.measurement;

// Stands for protobuf's ExtensionRegistryLite loader.
public final class t1_2 {
    public static void a() {
    }
}
