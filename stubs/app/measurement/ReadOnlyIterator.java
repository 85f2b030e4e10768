package app.measurement;

import java.util.Iterator;

// Stands for Guava's UnmodifiableIterator.
public abstract class ReadOnlyIterator<E> implements Iterator<E> {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
