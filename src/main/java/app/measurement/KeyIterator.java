/*
 * ListIterator2 over a c1_2 that yields the element at each visited slot of its ba array.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.c1_2;

public final class KeyIterator extends ListIterator2<Object> {
    public KeyIterator(c1_2 storage) {
        super(storage, null);
    }

    @Override
    public final Object valueAt(int i) {
        return this.list.ba[i];
    }
}
