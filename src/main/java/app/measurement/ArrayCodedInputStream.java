/*
 * Tracks a window over a byte array by positions and a byte limit counted from startPos. pushLimit
 * narrows that limit, and recomputeBufferSizeAfterLimit trims bufferEnd to it while remembering
 * the trimmed tail so a later recompute can restore it.
 */
package app.measurement;

import com.google.protobuf.InvalidProtocolBufferException;

public final class ArrayCodedInputStream extends CodedInputStream {
    public int bufferEnd;
    public int startPos;
    public int bufferSizeAfterLimit;
    /**
     * Means no limit until pushLimit sets one, so the first recompute trims nothing.
     */
    public int currentLimit = Integer.MAX_VALUE;
    public int bufferPos;

    public ArrayCodedInputStream(byte[] buffer, int off, int len, boolean immutable) {
        super(null);
        this.bufferEnd = off + len;
        this.bufferPos = off;
        this.startPos = off;
    }

    @Override
    public final int pushLimit(int byteLimit) throws InvalidProtocolBufferException {
        // A negative size and a limit past the current one throw different InvalidProtocolBufferException errors.
        if (byteLimit >= 0) {
            // The new limit is counted from startPos. With bufferPos 4 bytes past startPos and
            // byteLimit 10, the limit becomes 14, and it must not exceed the old limit or the call
            // throws.
            byteLimit += getBytesUntilLimit();
            int oldLimit = this.currentLimit;
            if (byteLimit <= oldLimit) {
                this.currentLimit = byteLimit;
                recomputeBufferSizeAfterLimit();
                return oldLimit;
            }
            throw new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        throw new InvalidProtocolBufferException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
    }

    @Override
    public final int getBytesUntilLimit() {
        return this.bufferPos - this.startPos;
    }

    public final void recomputeBufferSizeAfterLimit() {
        // Restores any tail trimmed by the previous call before comparing against the new limit.
        // With startPos 0, bufferEnd 20 and limit 10, bufferSizeAfterLimit becomes 10 and
        // bufferEnd moves back to 10.
        this.bufferEnd += this.bufferSizeAfterLimit;
        int bufferEnd = this.bufferEnd;
        int bufferEndAfterLimit = bufferEnd - this.startPos;
        int limit = this.currentLimit;
        if (bufferEndAfterLimit > limit) {
            this.bufferSizeAfterLimit = bufferEndAfterLimit - limit;
            this.bufferEnd = bufferEnd - this.bufferSizeAfterLimit;
            return;
        }
        this.bufferSizeAfterLimit = 0;
    }

    public ArrayCodedInputStream(byte[] buffer, int off, int len, boolean immutable, InputStreamTag tag) {
        this(buffer, off, len, false);
    }
}
