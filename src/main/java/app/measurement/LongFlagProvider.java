/*
 * Exposes one long flag through a static getter that reads the shared INSTANCE. INSTANCE wraps a
 * memoized supplier that defaults to a single LongFlagValues.
 */
package app.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/**
 * Gives static access to the long flag held by a {@link Supplier}.
 */
public final class LongFlagProvider implements Supplier {
    public static LongFlagProvider INSTANCE = new LongFlagProvider();
    public final Supplier<LongFlag> supplier;

    public LongFlagProvider(Supplier<LongFlag> supplier) {
        this.supplier = Suppliers.memoize(supplier);
    }

    public LongFlagProvider() {
        this(Suppliers.ofInstance(new LongFlagValues()));
    }

  public static long getLongFlag() {
    // get() is untyped because the class implements the raw Supplier, hence the cast to LongFlag.
    return ((LongFlag) INSTANCE.get()).getValue();
  }

    @Override
    public final Object get() {
        return supplier.get();
    }
}
