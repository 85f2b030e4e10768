/*
 * Keeps only a position and limits: the constructor ignores the bytes, so unlike protobuf's stream
 * nothing is ever read.
 */
package drive.internal;

import com.google.protobuf.InvalidProtocolBufferException;

// Stands for protobuf's array-backed CodedInputStream: only its read limit.
public final class ArrayCodedInputStream extends CodedInputStream {
    public final int limit;
    public int pos;
    public int currentLimit = Integer.MAX_VALUE;

    public ArrayCodedInputStream(byte[] bytes, int offset, int length, boolean immutable, CodedInputToken token) {
        this.pos = offset;
        this.limit = offset + length;
    }

    @Override
    public int getBytesUntilLimit() {
        return currentLimit == Integer.MAX_VALUE ? -1 : currentLimit - pos;
    }

    @Override
    public int pushLimit(int byteLimit) throws InvalidProtocolBufferException {
        int newLimit = pos + byteLimit;
        if (byteLimit < 0 || newLimit > limit || newLimit > currentLimit) {
            throw new InvalidProtocolBufferException("CodedInputStream encountered an embedded string or message which claimed to have negative size or to be past the end of the input.");
        }
        int old = currentLimit;
        currentLimit = newLimit;
        return old;
    }
}
