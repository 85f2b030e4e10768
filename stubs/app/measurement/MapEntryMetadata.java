package app.measurement;

// Stands for protobuf's MapEntryLite.Metadata.
public class MapEntryMetadata<K, V> {
}
