/*
 * Abstract reader over encoded bytes whose factory, newInstance, builds an ArrayCodedInputStream
 * over the given array and pushes a limit of i2 bytes on it before returning it. Subclasses supply
 * getBytesUntilLimit and pushLimit, and the token constructor just runs the no-argument one.
 */
package drive.internal;

import com.google.protobuf.InvalidProtocolBufferException;

public abstract class CodedInputStream {
    public abstract int getBytesUntilLimit();

    public abstract int pushLimit(int i) throws InvalidProtocolBufferException;

    public CodedInputStream() {
    }

    public CodedInputStream(CodedInputToken token) {
        this();
    }

    /**
     * An InvalidProtocolBufferException from pushLimit is rethrown as an unchecked IllegalArgumentException.
     */
    public static CodedInputStream newInstance(byte[] bytes, int i, int i2, boolean z) {
        CodedInputStream codedInputStream = new ArrayCodedInputStream(bytes, i, i2, false, null);
        try {
            codedInputStream.pushLimit(i2);
            return codedInputStream;
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
