package com.google.android.gms.internal.measurement;

// Stands for a measurement protocol enum's forNumber; none of its values are known here.
public final class a0_2 {
    public static Object g(int number) {
        return null;
    }
}
