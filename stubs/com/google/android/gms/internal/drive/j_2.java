package com.google.android.gms.internal.drive;

// Stands for protobuf's generated-message types in the Drive client: the two syntax values.
public class j_2 {
    public static class d_2 {
        public static final int i = 1;
        public static final int j = 2;
    }
}
