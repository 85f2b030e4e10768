/*
 * Holds a string-to-string map built from an empty MapBuilder, created on the first get and then
 * reused.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.n1_2;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class StringMapSuppliers {

  public static final Supplier<n1_2<String, String>> STRING_MAP_SUPPLIER = Suppliers.memoize(() -> new MapBuilder<>().build());
}
