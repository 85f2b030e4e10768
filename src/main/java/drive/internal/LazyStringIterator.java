/*
 * Iterator over the list that UnmodifiableStringList.getList returns for the given wrapper; it
 * forwards hasNext and next and throws on remove, so the read-only view cannot be changed through
 * it.
 */
package drive.internal;

import java.util.Iterator;

public final class LazyStringIterator implements Iterator {
    public Iterator<String> iterator;
    public final UnmodifiableStringList list;

    @Override
    public final Object next() {
        return this.iterator.next();
    }

    public LazyStringIterator(UnmodifiableStringList source) {
        this.list = source;
        this.iterator = UnmodifiableStringList.getList(source).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
