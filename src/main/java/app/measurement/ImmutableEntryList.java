/*
 * Presents the flat array of an ImmutableEntrySet, where keys and values alternate, as a list of
 * immutable map entries. Each entry is built on demand, and the list's size is the set's size.
 */
package app.measurement;

import com.google.common.base.Preconditions;
import com.google.android.gms.internal.measurement.j1_2;
import java.util.AbstractMap;

/**
 * A list view of the key-value pairs held by an {@link ImmutableEntrySet}.
 */
@SuppressWarnings("serial")
public final class ImmutableEntryList extends j1_2 {
  public final ImmutableEntrySet entrySet;

  public ImmutableEntryList(ImmutableEntrySet entrySet) {
    this.entrySet = entrySet;
  }

  @Override
  public final Object get(int index) {
    // The index is checked against the set's size, which counts pairs, before the array is
    // touched.
    Preconditions.checkElementIndex(index, ImmutableEntrySet.getSize(entrySet));
      // Entry i pairs slots 2i and 2i+1; for index 1 that is slot 2 as key and slot 3 as value. A
      // new entry object is made on every call.
      return new AbstractMap.SimpleImmutableEntry<>(ImmutableEntrySet.getEntries(entrySet)[2 * index], ImmutableEntrySet.getEntries(entrySet)[2 * index + 1]);
  }

  @Override
  public final int size() {
    return ImmutableEntrySet.getSize(entrySet);
  }

  @Override
  public final boolean k() {
    return true;
  }
}
