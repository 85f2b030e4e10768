/*
 * Exposes FlagConfig values through static getters that all read the shared INSTANCE. Its supplier
 * is memoized, so the wrapped supplier is asked at most once per provider and later reads reuse
 * the same config.
 */
package app.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/**
 * Gives static access to the flags held by a {@link Supplier}.
 */
public final class ExperimentFlagProvider implements Supplier {
    /**
     * INSTANCE is neither final nor volatile, so assigning a new provider changes what every
     * static getter reads from then on.
     */
    public static ExperimentFlagProvider INSTANCE = new ExperimentFlagProvider();
    public final Supplier<FlagConfig> supplier;

    public ExperimentFlagProvider(Supplier<FlagConfig> supplier) {
        // Because of the memoization, a supplier that builds a fresh config on each call still
        // yields one config for this provider's lifetime.
        this.supplier = Suppliers.memoize(supplier);
    }

    public ExperimentFlagProvider() {
        this(Suppliers.ofInstance(new FlagConfigValues()));
    }

  public static boolean isFlagOne() {
    // Each getter casts the untyped get() result back to FlagConfig, since the class implements
    // the raw Supplier.
    return ((FlagConfig) INSTANCE.get()).isFlagOne();
  }

  public static boolean isFlagTwo() {
    return ((FlagConfig) INSTANCE.get()).isFlagTwo();
  }

  public static boolean isFlagThree() {
    return ((FlagConfig) INSTANCE.get()).isFlagThree();
  }

    public static boolean isFlagFour() {
        return ((FlagConfig) INSTANCE.get()).isFlagFour();
    }

    public static long getLongFlag() {
        return ((FlagConfig) INSTANCE.get()).getLongFlag();
    }

    @Override
    public final Object get() {
        return supplier.get();
    }
}
