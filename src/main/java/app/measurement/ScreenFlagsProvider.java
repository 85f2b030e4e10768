/*
 * Exposes FlagCapabilities through static getters that read a memoized supplier held in the shared
 * INSTANCE. That supplier defaults to one ScreenFlagValues.
 */
package app.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/**
 * Gives static access to the screen flags held by a {@link Supplier}.
 */
public final class ScreenFlagsProvider implements Supplier {
    public static ScreenFlagsProvider INSTANCE = new ScreenFlagsProvider();

    public final Supplier<FlagCapabilities> supplier;

    public ScreenFlagsProvider(Supplier<FlagCapabilities> supplier) {
        this.supplier = Suppliers.memoize(supplier);
    }

    public ScreenFlagsProvider() {
        this(Suppliers.ofInstance(new ScreenFlagValues()));
    }

  /**
   * The mapping is isFlagOne to isAvailable, isFlagTwo to isEnabled, and isFlagThree to
   * isSupported. With the defaults, isFlagOne is always true.
   */
  public static boolean isFlagOne() {
    return ((FlagCapabilities) INSTANCE.get()).isAvailable();
  }

  public static boolean isFlagTwo() {
    return ((FlagCapabilities) INSTANCE.get()).isEnabled();
  }

  public static boolean isFlagThree() {
        return ((FlagCapabilities) INSTANCE.get()).isSupported();
    }

    @Override
    public final Object get() {
        return supplier.get();
    }
}
