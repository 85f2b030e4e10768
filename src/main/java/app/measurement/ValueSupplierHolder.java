package app.measurement;

import com.google.android.gms.internal.measurement.x0_2;

public final class ValueSupplierHolder implements ValueProvider {

  /**
   * Shared instance used by isEnabled, wired to DefaultValueSupplier.
   */
  public static ValueSupplierHolder INSTANCE = new ValueSupplierHolder();

  public final ValueProvider<ValueSupplier> delegate;

  public ValueSupplierHolder(ValueProvider<ValueSupplier> delegate) {
    this.delegate = x0_2.b(delegate);
  }

  public ValueSupplierHolder() {
    this(x0_2.a(new DefaultValueSupplier()));
  }

  /**
   * Returns the value of the shared supplier.
   */
  public static boolean isEnabled() {
    // Always reads through the shared INSTANCE, not an injected holder.
    return ((ValueSupplier) INSTANCE.get()).getValue();
  }

  @Override
  public final Object get() {
    return (ValueSupplier) delegate.get();
  }
}
