package app.measurement;

/**
 * A strategy for copying a range of a byte array.
 */
public interface ByteCopier {
  /**
   * Copies {@code length} bytes of {@code original}, starting at {@code offset}, into a new array.
   *
   * @param original the array from which to copy.
   * @param offset the index of the first byte to copy.
   * @param length the number of bytes to copy.
   * @return a new array containing the copied bytes.
   */
  byte[] copyRange(byte[] original, int offset, int length);
}
