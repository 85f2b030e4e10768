package app.measurement;

import com.google.protobuf.CodedOutputStream;

/**
 * Map entry size and write helpers. Both methods throw {@link NullPointerException}.
 */
public final class MapEntryUtil<K, V> {

  public static <K, V> int computeMapEntrySize(
      MapEntryMetadata<K, V> metadata, K key, V value) {
    // `throw null` raises `NullPointerException`, whatever the arguments are.
    throw null;
  }

  public static <K, V> void writeMapEntry(
      CodedOutputStream output, MapEntryMetadata<K, V> metadata, K key, V value) {
    throw null;
  }
}
