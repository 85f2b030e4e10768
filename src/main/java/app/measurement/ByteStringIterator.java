/*
 * Walks a ByteString one byte at a time with a cursor that runs from zero up to the size captured
 * at construction. nextByte reads at the cursor and then advances it; the boxing next and the
 * rejecting remove come from IteratorBase.
 */
package app.measurement;

import com.google.protobuf.ByteString;
import java.util.NoSuchElementException;

/** A {@code byte} iterator over a {@link ByteString}. */
public final class ByteStringIterator extends IteratorBase {
  public final ByteString bytes;
  public int position = 0;
  /**
   * The size is read once in the constructor, so the iterator's bounds follow that snapshot size
   * rather than re-querying the ByteString.
   */
  public final int limit;

  public ByteStringIterator(ByteString bytes) {
    this.bytes = bytes;
    this.limit = bytes.size();
  }

  @Override
  public final boolean hasNext() {
    return position < limit;
  }

  @Override
  public final byte nextByte() {
    // Reading past the end throws instead of reading outside the ByteString.
    if (position >= limit) {
      throw new NoSuchElementException();
    }
    return bytes.byteAt(position++);
  }
}
