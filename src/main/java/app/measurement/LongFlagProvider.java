package app.measurement;

import com.google.android.gms.internal.measurement.x0_2;

/**
 * Gives static access to the long flag held by a {@link ValueProvider}.
 */
public final class LongFlagProvider implements ValueProvider {
    /**
     * This is a non-final shared instance, and `getLongFlag` reads through whatever supplier it
     * currently holds.
     */
    public static LongFlagProvider INSTANCE = new LongFlagProvider();
    public final ValueProvider<LongFlag> supplier;

    public LongFlagProvider(ValueProvider<LongFlag> supplier) {
        this.supplier = x0_2.b(supplier);
    }

    public LongFlagProvider() {
        this(x0_2.a(new LongFlagValues()));
    }

  /**
   * The cast requires the supplier to yield a `LongFlag`, otherwise `ClassCastException` is
   * thrown.
   */
  public static long getLongFlag() {
    return ((LongFlag) INSTANCE.get()).getValue();
  }

    @Override
    public final Object get() {
        return supplier.get();
    }
}
