package com.google.android.gms.internal.measurement;

import java.util.AbstractMap;

// Stands for the measurement client's shaded Guava ImmutableMap.
public abstract class k1_2<K, V> extends AbstractMap<K, V> {
}
