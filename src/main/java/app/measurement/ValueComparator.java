/*
 * Orders byte sequences lexicographically, treating each byte as unsigned; when one sequence is a
 * prefix of the other, the shorter one sorts first.
 */
package app.measurement;

import java.util.Comparator;

public final class ValueComparator implements Comparator {

    /**
     * Compares two byte sequences element by element, then by length.
     */
    @Override
    public final int compare(Object lhs, Object rhs) {
      ByteSequence lhs2 = (ByteSequence) lhs;
      ByteSequence rhs2 = (ByteSequence) rhs;
      ByteSequenceIterator lhsAttrs = (ByteSequenceIterator) lhs2.iterator();
      ByteSequenceIterator rhsAttrs = (ByteSequenceIterator) rhs2.iterator();

      while (lhsAttrs.hasNext() && rhsAttrs.hasNext()) {
        // Unsigned values put 0x80 after 0x7F, whereas signed bytes would put it first.
        int result = Integer.compare(ByteSequence.toUnsignedInt(lhsAttrs.nextByte()), ByteSequence.toUnsignedInt(rhsAttrs.nextByte()));
        if (result != 0) {
          return result;
        }
      }
      // This is reached only when one sequence runs out, so [1,2] sorts before [1,2,3].
      return Integer.compare(lhs2.getLength(), rhs2.getLength());
    }
  }
