/*
 * Keeps one shared empty iterator and one shared empty iterable. It hands the same two objects out
 * under any element type through unchecked casts.
 */
package app.measurement;

import java.util.Iterator;

/** Static, utility methods for empty iterators. */
public final class EmptyIterators {

  public static final Iterator<Object> EMPTY_ITERATOR =
      new EmptyIterator();
  public static final Iterable<Object> EMPTY_ITERABLE =
      new EmptyIterable();

  @SuppressWarnings("unchecked")
  public static <T> Iterable<T> emptyIterable() {
    return (Iterable<T>) EMPTY_ITERABLE;
  }

  @SuppressWarnings("unchecked")
  public static <T> Iterator<T> emptyIterator() {
    return (Iterator<T>) EMPTY_ITERATOR;
  }
}
