/*
 * Read-only view over a LazyStringList in which reads, size and raw access go to the wrapped list.
 * add(ByteString) throws here, and AbstractList's default add, set and remove by index throw as
 * well.
 */
package app.measurement;

import com.google.protobuf.ByteString;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableLazyStringList extends AbstractList implements LazyStringList, RandomAccess {
    public final LazyStringList list;

    public UnmodifiableLazyStringList(LazyStringList list) {
        this.list = list;
    }

    /**
     * Static accessor that exposes the wrapped list to code outside this class.
     */
    public static LazyStringList getList(UnmodifiableLazyStringList wrapper) {
        return wrapper.list;
    }

    @Override
    public final void add(ByteString element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List<?> getUnmodifiableView() {
        return this.list.getUnmodifiableView();
    }

    @Override
    public final Object getRaw(int index) {
        return this.list.getRaw(index);
    }

    @Override
    public final Object get(int index) {
        return (String) this.list.get(index);
    }

    @Override
    public final Iterator<String> iterator() {
        // Iterators are built over this wrapper, not over the wrapped list.
        return new LazyStringIterator(this);
    }

    @Override
    public final ListIterator<String> listIterator(int index) {
        return new LazyStringListIterator(this, index);
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final LazyStringList getUnmodifiableList() {
        // The view is already unmodifiable, so it returns itself instead of wrapping again.
        return this;
    }
}
