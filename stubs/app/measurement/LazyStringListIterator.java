package app.measurement;

import java.util.ListIterator;

// Stands for protobuf's read-only list iterator over an UnmodifiableLazyStringList.
public final class LazyStringListIterator implements ListIterator<String> {
    public final ListIterator<?> iterator;

    public LazyStringListIterator(UnmodifiableLazyStringList list, int index) {
        this.iterator = UnmodifiableLazyStringList.getList(list).listIterator(index);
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
    public boolean hasPrevious() {
        return iterator.hasPrevious();
    }

    @Override
    public String previous() {
        return (String) iterator.previous();
    }

    @Override
    public int nextIndex() {
        return iterator.nextIndex();
    }

    @Override
    public int previousIndex() {
        return iterator.previousIndex();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(String s) {
        throw new UnsupportedOperationException();
    }
}
