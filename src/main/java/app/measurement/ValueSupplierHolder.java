package app.measurement;

import com.google.android.gms.internal.measurement.x0_2;
import com.google.common.base.Supplier;

public final class ValueSupplierHolder implements Supplier {

  /**
   * Shared instance used by isEnabled, wired to DefaultValueSupplier.
   */
  public static ValueSupplierHolder INSTANCE = new ValueSupplierHolder();

  public final Supplier<ValueSupplier> delegate;

  public ValueSupplierHolder(Supplier<ValueSupplier> delegate) {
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
