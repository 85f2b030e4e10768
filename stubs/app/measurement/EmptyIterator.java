package app.measurement;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Stands for protobuf's empty iterator.
public final class EmptyIterator implements Iterator<Object> {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
