package app.measurement;

import java.util.Arrays;

/**
 * A {@link ByteCopier} that copies with {@link Arrays#copyOfRange}.
 */
public final class ByteArrayCopier implements ByteCopier {
  public ByteArrayCopier() {}

  @Override
  public final byte[] copyRange(byte[] original, int offset, int length) {
    // `copyOfRange` takes an end index, hence `offset + length`. For example, offset 2 with length
    // 3 copies indices 2 to 4.
    return Arrays.copyOfRange(original, offset, length + offset);
  }
}
