package com.google.android.gms.internal.measurement;

import app.measurement.ObjectTransformer;

// Stands for protobuf's lite new-instance schema; no generated messages are made here.
public class c2_2 implements ObjectTransformer {
    @Override
    public Object transform(Object obj) {
        throw new UnsupportedOperationException();
    }
}
