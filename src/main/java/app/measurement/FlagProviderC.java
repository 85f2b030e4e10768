package app.measurement;

import com.google.android.gms.internal.measurement.x0_2;
import com.google.common.base.Supplier;

/**
 * Gives static access to the flags held by a {@link Supplier}.
 */
public final class FlagProviderC implements Supplier {

    /**
     * The default instance is built from `FlagValuesCImpl`, and both static accessors read through
     * it.
     */
    public static FlagProviderC INSTANCE = new FlagProviderC();

    public final Supplier<FlagValuesC> supplier;

    public FlagProviderC(Supplier<FlagValuesC> supplier) {
    this.supplier = x0_2.b(supplier);
  }

  /**
   * Whatever the supplier yields is cast to `FlagValuesC`, and any other type throws
   * `ClassCastException`.
   */
  public static boolean isFlagOne() {
    return ((FlagValuesC) INSTANCE.get()).isFlagOne();
  }

  public static boolean isFlagTwo() {
    return ((FlagValuesC) INSTANCE.get()).isFlagTwo();
  }

    @Override
    public final Object get() {
        return supplier.get();
    }

    public FlagProviderC() {
        this(x0_2.a(new FlagValuesCImpl()));
    }
}
