package app.measurement;

import com.google.protobuf.ByteString.ByteIterator;

/** Base class for {@link ByteIterator}s that boxes in {@link #next()} and does not support removal. */
public abstract class IteratorBase implements ByteIterator {
  /**
   * Removal is never supported, so these iterators are read-only.
   */
  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }

  // The Byte class handles boxing.
  @Override
  public Byte next() {
    // `Byte.valueOf` reuses cached instances for every byte value, so `next()` allocates nothing.
    return Byte.valueOf(nextByte());
  }
}
