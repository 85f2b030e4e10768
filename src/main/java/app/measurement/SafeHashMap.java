package app.measurement;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * {@link SafeHashMap} is a {@link LinkedHashMap} that rejects {@code null} keys and values and
 * can be made immutable.
 */
public final class SafeHashMap<K, V> extends LinkedHashMap<K, V> {

  public static final SafeHashMap EMPTY_MAP;

  static {
    // The shared empty map is frozen during class loading, so any attempt to change what
    // `emptyMap` returns throws.
    EMPTY_MAP = new SafeHashMap();
    EMPTY_MAP.makeImmutable();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static <K, V> SafeHashMap<K, V> emptyMap() {
    return (SafeHashMap<K, V>) EMPTY_MAP;
  }

  /**
   * `byte[]` hashes by content to match `equals`, and `UnhashableKey` is rejected outright. A null
   * argument throws `NullPointerException`.
   */
  public static int objectHashCode(Object object) {
    if (object instanceof byte[]) {
      return InternalUtil.hashBytesNonZero((byte[]) object);
    } else if (object instanceof UnhashableKey) {
      throw new UnsupportedOperationException();
    }
    return object.hashCode();
  }

  public boolean mutable = true;

  /** Constructs a new empty instance. */
  public SafeHashMap() {
  }

  @Override
  public final void clear() {
    ensureMutable();
    super.clear();
  }

  @Override
  public final Set<Map.Entry<K, V>> entrySet() {
    // An empty map hands out the shared `Collections.emptySet()` instead of creating an entry-set
    // view.
    return isEmpty() ? Collections.<Map.Entry<K, V>>emptySet() : super.entrySet();
  }

  /**
   * Adds all of the mappings from {@code other} to this map. Keys and values are not deeply
   * copied.
   *
   * @throws UnsupportedOperationException if {@link #makeImmutable()} has been called.
   */
  public final void putAllFrom(SafeHashMap<K, V> other) {
    ensureMutable();
    // The mutability check runs first, so a frozen map throws even when `other` is empty.
    if (!other.isEmpty()) {
      putAll(other);
    }
  }

  /**
   * Returns a new mutable map holding the entries of this map.
   */
  public final SafeHashMap<K, V> mutableCopy() {
    // The copy is always mutable, even when this map is frozen, because `mutable` starts true.
    return isEmpty() ? new SafeHashMap<K, V>() : new SafeHashMap<>(this);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public final boolean equals(Object object) {
    // Equality is defined against any `Map`, not only `SafeHashMap`.
    if (!(object instanceof Map)) {
      return false;
    }

    Map<Object, Object> other = (Map<Object, Object>) object;
    if (this == other) {
      return true;
    }

    if (size() != other.size()) {
      return false;
    }

    // Compare all entries
    for (Map.Entry<K, V> entry : entrySet()) {
      // `containsKey` is checked separately because `get` alone cannot tell a missing key from a
      // null value in the other map.
      if (!other.containsKey(entry.getKey())) {
        return false;
      }

      Object oneValue = entry.getValue();
      Object otherValue = other.get(entry.getKey());
      // Byte arrays are compared by content
      if (oneValue instanceof byte[] && otherValue instanceof byte[]) {
        if (!Arrays.equals((byte[]) oneValue, (byte[]) otherValue)) {
          return false;
        }
        continue;
      }
      if (!oneValue.equals(otherValue)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final int hashCode() {
    int h = 0;
    for (Map.Entry<K, V> entry : entrySet()) {
      // Summing per-entry key^value hashes makes the result independent of insertion order.
      h += objectHashCode(entry.getKey()) ^ objectHashCode(entry.getValue());
    }
    return h;
  }

  /**
   * Makes all future mutation operations fail. In particular, this will affect the result of this
   * map's {@link #isMutable} method, which will always return {@code false} in the future, and any
   * further attempt to change this map, for example by {@link #put put} or {@link #clear}, will
   * throw {@link UnsupportedOperationException}.
   */
  public final void makeImmutable() {
    mutable = false;
  }

  /**
   * Returns whether this map may still be changed.
   */
  public final boolean isMutable() {
    return mutable;
  }

  /**
   * Throws {@link UnsupportedOperationException} if this map has been made immutable.
   */
  public final void ensureMutable() {
    if (!mutable) {
      throw new UnsupportedOperationException();
    }
  }

  @Override
  public final V put(final K key, final V value) {
    ensureMutable();
    // Nulls are checked after mutability, so a frozen map throws `UnsupportedOperationException`
    // even for null arguments.
    InternalUtil.checkNotNull(key);
    InternalUtil.checkNotNull(value);

    return super.put(key, value);
  }

  @Override
  public final void putAll(final Map<? extends K, ? extends V> m) {
    ensureMutable();
    // Every key and value is checked before anything is copied, so a null anywhere leaves this map
    // unchanged.
    for (K key : m.keySet()) {
      InternalUtil.checkNotNull(key);
      InternalUtil.checkNotNull(m.get(key));
    }

    super.putAll(m);
  }

  @Override
  public final V remove(final Object o) {
    ensureMutable();
    return super.remove(o);
  }

  /**
   * Constructs a mutable map with entries from the provided map.
   */
  public SafeHashMap(final Map<K, V> m) {
    // The iteration order of `m` is kept, and the new map starts mutable.
    super(m);
  }
}
