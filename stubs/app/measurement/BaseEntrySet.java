package app.measurement;

import java.util.AbstractSet;

// Stands for protobuf's SmallSortedMap entry set.
public abstract class BaseEntrySet extends AbstractSet {
    public final SortedEntryMap owner;

    public BaseEntrySet(SortedEntryMap owner, Object access) {
        this.owner = owner;
    }

    @Override
    public int size() {
        return SortedEntryMap.getEntryList(owner).size() + SortedEntryMap.getOverflowEntries(owner).size();
    }
}
