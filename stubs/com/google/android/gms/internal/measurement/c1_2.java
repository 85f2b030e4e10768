package com.google.android.gms.internal.measurement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Set;

// Stands for the measurement client's shaded Guava CompactHashMap: keys in ba, values in ca, in
// insertion order; each change adds 32 to the change count.
public class c1_2 extends AbstractMap<Object, Object> {
    public Object[] ba = new Object[4];
    public Object[] ca = new Object[4];
    public int size;
    public int modCount;

    public static int c(c1_2 map) {
        return map.modCount;
    }

    // firstEntryIndex
    public int p() {
        return size == 0 ? -1 : 0;
    }

    // getSuccessor
    public int a(int entry) {
        return entry + 1 < size ? entry + 1 : -1;
    }

    // adjustAfterRemove: the entries after a removed one move down by one.
    public static int h(int indexBeforeRemove, int indexRemoved) {
        return indexBeforeRemove - 1;
    }

    public int indexOf(Object key) {
        for (int i = 0; i < size; i++) {
            if (java.util.Objects.equals(ba[i], key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object put(Object key, Object value) {
        int i = indexOf(key);
        if (i >= 0) {
            Object old = ca[i];
            ca[i] = value;
            return old;
        }
        if (size == ba.length) {
            ba = Arrays.copyOf(ba, size * 2);
            ca = Arrays.copyOf(ca, size * 2);
        }
        ba[size] = key;
        ca[size++] = value;
        modCount += 32;
        return null;
    }

    @Override
    public Object remove(Object key) {
        int i = indexOf(key);
        if (i < 0) {
            return null;
        }
        Object old = ca[i];
        System.arraycopy(ba, i + 1, ba, i, size - i - 1);
        System.arraycopy(ca, i + 1, ca, i, size - i - 1);
        size--;
        ba[size] = null;
        ca[size] = null;
        modCount += 32;
        return old;
    }

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        // Builds a fixed copy, so later changes to the map don't show in the returned set, and
        // entries can't be removed through it, unlike Guava's CompactHashMap, whose entrySet is a
        // live view.
        java.util.LinkedHashMap<Object, Object> entries = new java.util.LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            entries.put(ba[i], ca[i]);
        }
        return java.util.Collections.unmodifiableMap(entries).entrySet();
    }
}
