/*
 * A set view over a SortedEntryMap. Each iterator call returns a new ReverseEntryIterator over the
 * same map, and BaseEntrySet, which also gets the map, supplies the rest.
 */
package app.measurement;

import java.util.Iterator;

@SuppressWarnings("serial")
public final class EntrySetView extends BaseEntrySet {
    public final SortedEntryMap map;

    public EntrySetView(SortedEntryMap map) {
        super(map, null);
        this.map = map;
    }

    @Override
    public final Iterator iterator() {
        return new ReverseEntryIterator(this.map, null);
    }
}
