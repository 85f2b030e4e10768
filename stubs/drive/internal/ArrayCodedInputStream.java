package drive.internal;

import com.google.android.gms.internal.drive.zzkq;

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
    public int pushLimit(int byteLimit) throws zzkq {
        int newLimit = pos + byteLimit;
        if (byteLimit < 0 || newLimit > limit || newLimit > currentLimit) {
            throw new zzkq();
        }
        int old = currentLimit;
        currentLimit = newLimit;
        return old;
    }
}
