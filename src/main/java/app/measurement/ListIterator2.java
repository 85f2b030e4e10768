/*
 * Walks a c1_2 by index, starting at p() and following a(index) until the index is negative. It
 * fails fast when c1_2.c differs from the snapshot taken at construction, and remove deletes the
 * ba element at the last returned slot.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.c1_2;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class ListIterator2<T> implements Iterator<T> {
    public final c1_2 list;
    public int expectedModCount;
    public int lastIndex;
    public int nextIndex;

    public ListIterator2(c1_2 list) {
        this.list = list;
        this.expectedModCount = c1_2.c(list);
        this.nextIndex = list.p();
        this.lastIndex = -1;
    }

    public final void checkModCount() {
        if (c1_2.c(this.list) != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean hasNext() {
        return this.nextIndex >= 0;
    }

    @Override
    public T next() {
        T result;
        checkModCount();
        if (hasNext()) {
            this.lastIndex = this.nextIndex;
            result = valueAt(this.lastIndex);
            this.nextIndex = this.list.a(this.nextIndex);
            return result;
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        checkModCount();
        com.google.common.base.Preconditions.checkState(this.lastIndex >= 0, "no calls to next() since the last call to remove()");
        // The snapshot is advanced before removing so that the next checkModCount agrees with
        // c1_2.c after this removal; if the two disagree, the iterator throws
        // ConcurrentModificationException.
        this.expectedModCount += 32;
        this.list.remove(this.list.ba[this.lastIndex]);
        // The next index is passed through c1_2.h together with the removed slot. Resetting
        // lastIndex to -1 makes a second remove without a call to next fail the checkState.
        this.nextIndex = c1_2.h(this.nextIndex, this.lastIndex);
        this.lastIndex = -1;
    }

    public ListIterator2(c1_2 list, KeyIterator tag) {
        this(list);
    }

    public abstract T valueAt(int i);
}
