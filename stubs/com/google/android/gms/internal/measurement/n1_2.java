package com.google.android.gms.internal.measurement;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

// Stands for the measurement client's shaded Guava ImmutableMap as its builder makes it: empty.
public class n1_2<K, V> extends AbstractMap<K, V> {
    @Override
    public Set<Entry<K, V>> entrySet() {
        return Collections.emptySet();
    }
}
