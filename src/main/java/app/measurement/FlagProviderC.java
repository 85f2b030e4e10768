/*
 * Exposes FlagValuesC through static getters backed by a memoized supplier held in the shared
 * INSTANCE. isFlagOne and isFlagTwo cast get()'s raw result to FlagValuesC before reading it.
 */
package app.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/**
 * Gives static access to the flags held by a {@link Supplier}.
 */
public final class FlagProviderC implements Supplier {

    public static FlagProviderC INSTANCE = new FlagProviderC();

    public final Supplier<FlagValuesC> supplier;

    public FlagProviderC(Supplier<FlagValuesC> supplier) {
    this.supplier = Suppliers.memoize(supplier);
  }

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

    /**
     * INSTANCE is built with this no-arg constructor, which wraps one FlagValuesCImpl.
     */
    public FlagProviderC() {
        this(Suppliers.ofInstance(new FlagValuesCImpl()));
    }
}
