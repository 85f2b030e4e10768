/*
 * Copies length bytes starting at from into a new array. The tag constructor only delegates to the
 * no-argument one.
 */
package app.measurement;

public final class ByteArrayCopier2 implements ByteCopier {
    public ByteArrayCopier2() {
    }

    @Override
    public final byte[] copyRange(byte[] original, int from, int length) {
        byte[] range = new byte[length];
        System.arraycopy(original, from, range, 0, length);
        return range;
    }

    public ByteArrayCopier2(CopierTag tag) {
        this();
    }
}
