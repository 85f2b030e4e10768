package app.measurement;

import com.google.protobuf.MessageLite;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Internal utility methods for hashing, null checks and UTF-8 handling.
 */
public final class InternalUtil {

  public static final Charset UTF_8 = Charset.forName("UTF-8");
  /** An empty byte array. */
  public static final byte[] EMPTY_BYTES;

  static {
    Charset.forName("ISO-8859-1");
    EMPTY_BYTES = new byte[0];
    ByteBuffer.wrap(EMPTY_BYTES);
    CodedInputStream.newInstance(EMPTY_BYTES, 0, EMPTY_BYTES.length, false);
  }

  /**
   * Checks that the specified object reference is not {@code null} and returns it.
   *
   * @param reference the object reference to check for nullness.
   * @param <T> the type of the reference.
   * @return {@code reference} if not null.
   * @throws NullPointerException if {@code reference} is null.
   */
  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  /**
   * Checks that the specified object reference is not {@code null} and returns it.
   *
   * @param reference the object reference to check for nullness.
   * @param message a message to attach to the exception
   * @param <T> the type of the reference.
   * @return {@code reference} if not null.
   * @throws NullPointerException if {@code reference} is null.
   */
  public static <T> T checkNotNullWithMessage(T reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }

  /**
   * Hashes {@code length} bytes of {@code bytes}, starting at {@code offset}, with the given seed.
   */
  public static int hashBytes(int h, byte[] bytes, int offset, int length) {
    int result = h;
    // `offset + length` must not exceed `bytes.length`, and a length of 0 returns the seed
    // unchanged.
    for (int i = offset; i < offset + length; i++) {
      // This uses the same multiplier-31 scheme as `String.hashCode`, overflow wraps, and bytes
      // are signed. For example, seed 2 with bytes {1,2} gives (2*31+1)*31+2 = 1955.
      result = (result * 31) + bytes[i];
    }
    return result;
  }

  /** Hash long similar to Long#hashCode() */
  public static int hashLong(long n) {
    // The high 32 bits are folded into the low ones. For example, n = 1L<<32 hashes to 1.
    return (int) (n ^ (n >>> 32));
  }

  /** Hash boolean similar to Boolean#hashCode() */
  public static int hashBoolean(boolean b) {
    // These are the same constants as `Boolean.hashCode`, so results match the boxed value's hash.
    return b ? 1231 : 1237;
  }

  /** Hashes a byte array seeded with its length. Returns a non-zero result. */
  public static int hashBytesNonZero(byte[] bytes) {
    int length = bytes.length;
    // Seeding with the length makes an empty array hash to 0, which is then mapped to 1, so no
    // array ever hashes to 0.
    int result = InternalUtil.hashBytes(length, bytes, 0, length);
    return result == 0 ? 1 : result;
  }

  /**
   * Merges {@code other} into a builder of {@code message} and returns the built result.
   */
  public static Object mergeFrom(Object message, Object other) {
    // Both arguments must be `ProtoMessage` or the casts throw. The result comes from a fresh
    // builder, not `message` itself.
    return ((MessageLite) message).toBuilder().mergeFrom((MessageLite) other).build();
  }

  /**
   * Decodes {@code value} as UTF-8 through {@link String#String(byte[], java.nio.charset.Charset)}.
   */
  public static String newStringUtf8(byte[] value) {
    // This `String` constructor replaces malformed input rather than rejecting it. Call `isUtf8`
    // first when that matters.
    return new String(value, UTF_8);
  }

  /**
   * Returns {@code true} if {@code value} contains only well-formed UTF-8, {@code false}
   * otherwise.
   */
  public static boolean isUtf8(byte[] value) {
    return com.google.common.base.Utf8.isWellFormed(value);
  }

  /**
   * Always returns {@code false}.
   */
  public static boolean isProtoMessage(MessageLite message) {
    if (message instanceof MessageLite.Builder) {
      MessageLite.Builder builder = (MessageLite.Builder) message;
    }
    return false;
  }
}
