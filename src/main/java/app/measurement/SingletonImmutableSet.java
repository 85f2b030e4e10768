/*
 * An immutable set holding exactly one element, with its hash cached lazily. Its iterator, array
 * copy and toString work straight from that element, and contains tests equality against the
 * element.
 */
package app.measurement;

import com.google.common.base.Preconditions;
import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.common.collect.UnmodifiableIterator;
import java.util.Iterator;

/** An immutable set with exactly one element. */
@SuppressWarnings("serial")
public final class SingletonImmutableSet<E> extends m1_2<E> {
  public final transient E element;

  public SingletonImmutableSet(E element) {
    // The one-argument constructor rejects a null element.
    this.element = Preconditions.checkNotNull(element);
  }

  public SingletonImmutableSet(E element, int hashCode) {
    // The two-argument constructor skips the null check and seeds the hash cache with the caller's
    // value, which should equal element.hashCode().
    this.element = element;
    this.hashCache = hashCode;
  }

  @Override
  public final j1_2<E> o() {
    return j1_2.m(element);
  }

  @Override
  public final int size() {
    return 1;
  }

  @Override
  public final boolean contains(Object target) {
    // For a non-null element, a null target gives false under the equals contract.
    return element.equals(target);
  }

  @Override
  public final UnmodifiableIterator<E> f() {
    return new SingletonIterator<E>(element);
  }

  @Override
  public final boolean k() {
    return false;
  }

  @Override
  public final int e(Object[] dst, int offset) {
    // Writes the element at offset and returns the next free slot; for offset 3, it fills dst[3]
    // and returns 4.
    dst[offset] = element;
    return offset + 1;
  }

  @Override
  public final Iterator iterator() {
    return f();
  }

  // Cached hash code of the element; 0 until computed.
  public transient int hashCache;

  @Override
  public final int hashCode() {
    int code = hashCache;
    // Zero means not yet computed, so an element whose hash is itself 0 is rehashed on every call.
    if (code == 0) {
      hashCache = code = element.hashCode();
    }
    return code;
  }

  @Override
  public final boolean m() {
    // Reports true only after a non-zero hash has been cached, either from the constructor or from
    // hashCode.
    return hashCache != 0;
  }

  @Override
  public final String toString() {
    String elementToString = element.toString();
    // The capacity is the element's string plus two brackets; an element printing as "a" gives
    // "[a]".
    return new StringBuilder(elementToString.length() + 2)
        .append('[')
        .append(elementToString)
        .append(']')
        .toString();
  }
}
