package com.google.android.gms.internal.measurement;

import java.util.AbstractSet;
import java.util.Iterator;

// Stands for the measurement client's shaded Guava ImmutableSet.
public abstract class m1_2<E> extends AbstractSet<E> {
    public j1_2<E> asList;

    // iterator
    public abstract Iterator<E> f();

    // isPartialView
    public abstract boolean k();

    // copyIntoArray
    public abstract int e(Object[] dst, int offset);

    // createAsList
    public abstract j1_2<E> o();

    // asList: made once by o()
    public j1_2<E> j() {
        if (asList == null) {
            asList = o();
        }
        return asList;
    }

    // isHashCodeFast
    public boolean m() {
        return false;
    }
}
