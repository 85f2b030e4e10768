package com.google.android.gms.internal.measurement;

import app.measurement.ValueProvider;
import com.google.common.base.Suppliers;

// Stands for the measurement client's shaded Guava Suppliers: ofInstance and memoize.
public final class x0_2 {
    public static <T> ValueProvider<T> a(T instance) {
        return () -> instance;
    }

    public static <T> ValueProvider<T> b(ValueProvider<T> delegate) {
        return Suppliers.memoize(delegate::get)::get;
    }
}
