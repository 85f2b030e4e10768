package app.measurement;

import com.google.android.gms.internal.measurement.n1_2;

// Stands for Guava's ImmutableMap.Builder: here it builds the empty map.
public final class MapBuilder<K, V> {
    public n1_2 build() {
        return new n1_2<K, V>();
    }
}
