/*
 * Read-only set of map entries that holds a map, a backing entry array and a fixed size. Iteration
 * and copying into arrays are delegated to the list from the base class's j(), and o() builds that
 * list as an ImmutableEntryList over this set. Membership is checked by looking the key up in the
 * map. Static accessors expose the size and the array.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.common.collect.UnmodifiableIterator;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet<K, V> extends m1_2<Map.Entry<K, V>> {
  public final transient k1_2<K, V> map;

  public final transient Object[] entries;

  public final transient int size;

  public ImmutableEntrySet(k1_2<K, V> map, Object[] entries, int index, int size) {
    this.map = map;
    this.entries = entries;
    this.size = size;
  }

  @Override
  public final UnmodifiableIterator<Map.Entry<K, V>> f() {
    return j().iterator();
  }

  @Override
  public final Iterator iterator() {
    return f();
  }

  @Override
  public final int size() {
    return size;
  }

  @Override
  public final boolean contains(Object object) {
    if (object instanceof Map.Entry) {
      Map.Entry entry = (Map.Entry) object;
      Object k = entry.getKey();
      Object v = entry.getValue();
      // An entry matches only when its value is non-null and equals the map's value for its key,
      // so an entry with a null value is never reported as contained.
      if (v != null && v.equals(map.get(k))) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int e(Object[] dst, int offset) {
    return j().e(dst, offset);
  }

  @Override
  public final boolean k() {
    return true;
  }

  @Override
  public final j1_2<Map.Entry<K, V>> o() {
    return new ImmutableEntryList(this);
  }

  public static int getSize(ImmutableEntrySet entrySet) {
    return entrySet.size;
  }

  public static Object[] getEntries(ImmutableEntrySet entrySet) {
    return entrySet.entries;
  }
}
