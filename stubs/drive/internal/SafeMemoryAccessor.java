package drive.internal;

// Stands for protobuf's memory accessor; no field is written through it here.
public final class SafeMemoryAccessor extends MemoryAccessor {
    public SafeMemoryAccessor(MemoryAccessorToken token) {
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
