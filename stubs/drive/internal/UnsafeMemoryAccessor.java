package drive.internal;

// Stands for protobuf's Unsafe memory accessor; no field is written through it here.
public final class UnsafeMemoryAccessor extends MemoryAccessor {
    public UnsafeMemoryAccessor(MemoryAccessorToken token) {
        super(token);
    }

    @Override
    public void clearLong(Object obj, long offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <L> void copyField(Object obj, Object obj2, long offset) {
        throw new UnsupportedOperationException();
    }
}
