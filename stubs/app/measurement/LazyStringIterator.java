package app.measurement;

import java.util.Iterator;

// Stands for protobuf's read-only iterator over an UnmodifiableLazyStringList.
public final class LazyStringIterator implements Iterator<String> {
    public final Iterator<?> iterator;

    public LazyStringIterator(UnmodifiableLazyStringList list) {
        this.iterator = UnmodifiableLazyStringList.getList(list).iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public String next() {
        return (String) iterator.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
