package app.measurement;

// Stands for protobuf's ByteString as its unsigned comparator reads it.
public abstract class ByteSequence {
    public abstract ByteSequenceIterator iterator();

    public abstract int getLength();

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }
}
