package com.google.android.gms.internal.measurement;

// Stands for a Phenotype flag. No flag server runs on this phone, so a flag reads its default.
public class o0_2<T> {
    public final String name;
    public final T defaultValue;

    public o0_2(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public T o() {
        return defaultValue;
    }

    // Drops cached flag values; none are cached here.
    public static void g() {
    }
}
