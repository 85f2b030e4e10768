package drive.internal;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

// Stands for protobuf's read-only view of a LazyStringList.
public final class UnmodifiableStringList extends AbstractList implements LazyStringList {
    public final LazyStringList list;

    public UnmodifiableStringList(LazyStringList list) {
        this.list = list;
    }

    public static LazyStringList getList(UnmodifiableStringList view) {
        return view.list;
    }

    @Override
    public Object get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Iterator iterator() {
        return new LazyStringIterator(this);
    }

    @Override
    public LazyStringList asReadOnly() {
        return this;
    }

    @Override
    public Object getRaw(int i) {
        return list.getRaw(i);
    }

    /**
     * Returns the wrapped list's view, where protobuf's read-only string list returns itself.
     */
    @Override
    public List<?> getUnmodifiableView() {
        return list.getUnmodifiableView();
    }
}
