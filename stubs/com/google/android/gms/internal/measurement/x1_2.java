package com.google.android.gms.internal.measurement;

// Stands for protobuf's GeneratedMessageLite in the measurement client; no generated message
// classes exist here.
public abstract class x1_2 {
    // Stands for GeneratedMessageLite.MethodToInvoke.
    public enum e_2 {
        c
    }

    public static x1_2 m(Class<? extends x1_2> type) {
        throw new IllegalArgumentException("No default instance for " + type.getName());
    }

    public abstract Object o(e_2 method, Object arg0, Object arg1);
}
