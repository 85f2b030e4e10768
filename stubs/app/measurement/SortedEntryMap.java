package app.measurement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// Stands for protobuf's SmallSortedMap: a sorted entry list and the entries past it.
public class SortedEntryMap {
    public final List entryList = new ArrayList();
    public final Map overflowEntries = new TreeMap();

    public static List getEntryList(SortedEntryMap map) {
        return map.entryList;
    }

    public static Map getOverflowEntries(SortedEntryMap map) {
        return map.overflowEntries;
    }
}
