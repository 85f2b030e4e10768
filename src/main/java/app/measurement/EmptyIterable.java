package app.measurement;

import java.util.Iterator;

/** An {@link Iterable} whose iterator is always empty. */
public final class EmptyIterable implements Iterable<Object> {
  @Override
  public final Iterator<Object> iterator() {
    // Every call returns the same shared empty iterator rather than a new one.
    return EmptyIterators.emptyIterator();
  }
}
