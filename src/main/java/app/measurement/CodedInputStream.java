/*
 * Abstract byte-stream reader. newInstance builds an ArrayCodedInputStream whose limit is set to
 * len, and the ZigZag decoders map unsigned encodings back to signed values.
 */
package app.measurement;

import com.google.protobuf.InvalidProtocolBufferException;

public abstract class CodedInputStream {
    public CodedInputStream() {
    }

    public static CodedInputStream newInstance(byte[] buf, int off, int len, boolean bufferIsImmutable) {
        ArrayCodedInputStream result = new ArrayCodedInputStream(buf, off, len, false, null);
        try {
            // No bytes have been consumed yet, so the limit becomes exactly len. A negative len
            // surfaces as IllegalArgumentException.
            result.pushLimit(len);
            return result;
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public CodedInputStream(InputStreamTag tag) {
        this();
    }

    public abstract int getBytesUntilLimit();

    public abstract int pushLimit(int byteLimit) throws InvalidProtocolBufferException;

    public static int decodeZigZag32(int n) {
        // Examples: 0 gives 0, 1 gives -1, 2 gives 1 and 3 gives -2.
        return (n >>> 1) ^ (-(n & 1));
    }

    public static long decodeZigZag64(long n) {
        return (n >>> 1) ^ (-(n & 1));
    }
}
