/*
 * Lets callers handle map fields through untyped Objects: map views, freezing, merging, entry and
 * metadata access, entry creation, and sizing a field by its number.
 */
package app.measurement;

import java.util.Map;

/**
 * Contains the methods for manipulating map fields generically.
 */
public interface MapSchema {
  Map<?, ?> toMapView(Object mapObject);

  Object toImmutable(Object mapObject);

  Object mergeMaps(Object destMapObject, Object srcMapObject);

  boolean isDefaultEntry(Object entryObject);

  Map<?, ?> getMapEntries(Object mapObject);

  MapEntryMetadata<?, ?> getMapMetadata(Object mapObject);

  Object newMapEntry(Object mapAndMetadata);

  int computeMapSize(int number, Object mapField, Object mapMetadata);
}
