/*
 * Exposes one column of an interleaved array as a list without copying it. Offset 0 reads the even
 * slots and offset 1 the odd slots.
 */
package app.measurement;

import com.google.common.base.Preconditions;
import com.google.android.gms.internal.measurement.j1_2;

/**
 * A list view over every second element of an array, starting at an offset.
 */
@SuppressWarnings("serial")
public final class ImmutableKeyValueList extends j1_2<Object> {
  public final transient Object[] entries;
  public final transient int offset;
  public final transient int size;

  public ImmutableKeyValueList(Object[] entries, int offset, int size) {
    this.entries = entries;
    this.offset = offset;
    this.size = size;
  }

  @Override
  public final Object get(int index) {
    Preconditions.checkElementIndex(index, size);
    // Example: with offset 1, index 2 reads entries[5]. The array must therefore reach index
    // 2*(size-1)+offset.
    return entries[2 * index + offset];
  }

  @Override
  public final int size() {
    return size;
  }

  @Override
  public final boolean k() {
    return true;
  }
}
