package drive.internal;

import com.google.android.gms.internal.drive.zzkq;

public abstract class CodedInputStream {
    public abstract int getBytesUntilLimit();

    public abstract int pushLimit(int i) throws zzkq;

    public CodedInputStream() {
    }

    public CodedInputStream(CodedInputToken token) {
        this();
    }

    /**
     * A zzkq from pushLimit is rethrown as an unchecked IllegalArgumentException.
     */
    public static CodedInputStream newInstance(byte[] bytes, int i, int i2, boolean z) {
        CodedInputStream codedInputStream = new ArrayCodedInputStream(bytes, i, i2, false, null);
        try {
            codedInputStream.pushLimit(i2);
            return codedInputStream;
        } catch (zzkq e) {
            throw new IllegalArgumentException(e);
        }
    }
}
