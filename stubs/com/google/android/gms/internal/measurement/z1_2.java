package com.google.android.gms.internal.measurement;

// Stands for protobuf's MessageLiteToString: one "name: value" line at the indent.
public final class z1_2 {
    public static void c(StringBuilder buffer, int indent, String name, Object value) {
        buffer.append('\n');
        for (int i = 0; i < indent; i++) {
            buffer.append(' ');
        }
        buffer.append(name).append(": ").append(value);
    }
}
