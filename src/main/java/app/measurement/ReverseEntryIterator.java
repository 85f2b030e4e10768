package app.measurement;

import java.util.Iterator;
import java.util.Map;

public final class ReverseEntryIterator implements Iterator {

    /**
     * The map to iterate in reverse.
     */
    public final SortedEntryMap map;
    /**
     * The position within the map's entry list, counting down.
     */
    public int position;
    /**
     * Iterator over the map's other entries; used before the entry list is walked.
     */
    public Iterator entryIterator;

    public ReverseEntryIterator(SortedEntryMap map) {
      this.map = map;
      // Starts one past the last index; next() pre-decrements, so list entries come out last to
      // first.
      position = SortedEntryMap.getEntryList(map).size();
    }

    /**
     * Created lazily on first use, then reused for the rest of the iteration.
     */
    public final Iterator getEntryIterator() {
      if (entryIterator == null) {
        entryIterator = SortedEntryMap.getOverflowEntries(map).entrySet().iterator();
      }
      return entryIterator;
    }

    @Override
    public final boolean hasNext() {
      // The upper bound stops the list walk if the list is now shorter than the starting position.
      if (position > 0 && position <= SortedEntryMap.getEntryList(map).size()) {
        return true;
      }
      return getEntryIterator().hasNext();
    }

    @Override
    public final Object next() {
      // All overflow entries are returned before any list entry.
      if (getEntryIterator().hasNext()) {
        return (Map.Entry) getEntryIterator().next();
      }
      return (Map.Entry) SortedEntryMap.getEntryList(map).get(--position);
    }

    @Override
    public final void remove() {
      throw new UnsupportedOperationException();
    }

    public ReverseEntryIterator(SortedEntryMap map, SyntheticAccess access) {
      this(map);
    }
}
