/*
 * Follows the same memoized-supplier pattern, here over InstanceIdFlags. The static isFlagOne
 * reads isInstanceIdEnabled and isFlagTwo reads isInstanceIdLogged, both from whatever provider
 * INSTANCE holds at the time.
 */
package app.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/**
 * Gives static access to the instance id flags held by a {@link Supplier}.
 */
public final class FlagProviderB implements Supplier {
    public static FlagProviderB INSTANCE = new FlagProviderB();

    public final Supplier<InstanceIdFlags> supplier;

    public FlagProviderB(Supplier<InstanceIdFlags> supplier) {
        // The supplier is memoized, so a replaced INSTANCE built from a custom supplier queries it
        // at most once.
        this.supplier = Suppliers.memoize(supplier);
    }
    public FlagProviderB() {
        this(Suppliers.ofInstance(new InstanceIdFlagValues()));
    }

  public static boolean isFlagOne() {
    return ((InstanceIdFlags) INSTANCE.get()).isInstanceIdEnabled();
  }

  public static boolean isFlagTwo() {
    return ((InstanceIdFlags) INSTANCE.get()).isInstanceIdLogged();
  }

    @Override
    public final Object get() {
        return supplier.get();
    }
}
