/*
 * Base of the UTF-8 processors; isValidRange runs partialState from state 0 and accepts the range
 * only when it ends at 0.
 */
package drive.internal;

public abstract class Utf8Processor {
    public abstract int encodeUtf8(CharSequence charSequence, byte[] bytes, int i, int i2);

    public abstract int partialState(int i, byte[] bytes, int i2, int i3);

    public final boolean isValidRange(byte[] bytes, int i, int i2) {
        return partialState(0, bytes, i, i2) == 0;
    }
}
