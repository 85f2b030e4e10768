package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

// Stands for the measurement client's shaded Guava Suppliers: ofInstance and memoize.
public final class x0_2 {
    public static <T> Supplier<T> a(T instance) {
        return () -> instance;
    }

    public static <T> Supplier<T> b(Supplier<T> delegate) {
        return Suppliers.memoize(delegate::get)::get;
    }
}
