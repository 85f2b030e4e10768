/*
 * Wraps a map entry iterator so that entries holding a LazyField are handed out as LazyEntry views
 * and all other entries unchanged. remove goes straight to the wrapped iterator.
 */
package app.measurement;

import java.util.Iterator;
import java.util.Map;

public final class LazyEntryIterator<K> implements Iterator {
    public Iterator<Map.Entry<K, Object>> iterator;

    public LazyEntryIterator(Iterator<Map.Entry<K, Object>> iterator) {
        this.iterator = iterator;
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry<K, Object> entry = this.iterator.next();
        if (entry.getValue() instanceof LazyField) {
            // A new view is built on each call.
            return new LazyEntry<>(entry, null);
        }
        return entry;
    }

    @Override
    public final void remove() {
        this.iterator.remove();
    }
}
