package com.google.android.gms.internal.measurement;

import com.google.common.base.Preconditions;
import com.google.common.collect.UnmodifiableIterator;

import java.util.AbstractList;

// Stands for the measurement client's shaded Guava ImmutableList.
public abstract class j1_2<E> extends AbstractList<E> {
    // isPartialView
    public abstract boolean k();

    // copyIntoArray: copies the elements from offset on and returns the index after them.
    public int e(Object[] dst, int offset) {
        for (int i = 0; i < size(); i++) {
            dst[offset + i] = get(i);
        }
        return offset + size();
    }

    @Override
    public UnmodifiableIterator<E> iterator() {
        return new UnmodifiableIterator<E>() {
            int index;

            @Override
            public boolean hasNext() {
                return index < size();
            }

            @Override
            public E next() {
                if (!hasNext()) {
                    throw new java.util.NoSuchElementException();
                }
                return get(index++);
            }
        };
    }

    public static <E> j1_2<E> m(final E element) {
        return new j1_2<E>() {
            @Override
            public E get(int index) {
                Preconditions.checkElementIndex(index, 1);
                return element;
            }

            @Override
            public int size() {
                return 1;
            }

            @Override
            public boolean k() {
                return false;
            }
        };
    }
}
