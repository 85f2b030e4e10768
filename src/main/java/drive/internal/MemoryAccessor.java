/*
 * Abstract accessor that clears a long at an offset and copies a field at an offset between two
 * objects; two shared instances, UNSAFE and SAFE, are created at class load and returned by
 * getUnsafe and getSafe.
 */
package drive.internal;

public abstract class MemoryAccessor {
    public static final MemoryAccessor UNSAFE = new UnsafeMemoryAccessor(null);
    public static final MemoryAccessor SAFE = new SafeMemoryAccessor(null);

    public abstract void clearLong(Object obj, long j);

    public abstract <L> void copyField(Object obj, Object obj2, long j);

    public static MemoryAccessor getUnsafe() {
        return UNSAFE;
    }

    public static MemoryAccessor getSafe() {
        return SAFE;
    }

    public MemoryAccessor() {
    }

    public MemoryAccessor(MemoryAccessorToken token) {
        this();
    }
}
