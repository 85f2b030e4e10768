package app.measurement;

// Stands for protobuf's ByteString byte iterator.
public abstract class ByteSequenceIterator extends IteratorBase {
}
