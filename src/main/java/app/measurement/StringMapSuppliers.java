package app.measurement;

import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.internal.measurement.x0_2;
import com.google.common.base.Supplier;

public final class StringMapSuppliers {

  /**
   * Builds a string map without putting any entries before build().
   */
  public static final Supplier<n1_2<String, String>> STRING_MAP_SUPPLIER = x0_2.b(() -> new MapBuilder<>().build());
}
