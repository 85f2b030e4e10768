/*
 * Shared Guava supplier that wraps a ValueSupplier, by default a DefaultValueSupplier, in a
 * memoizing supplier.
 */
package app.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class ValueSupplierHolder implements Supplier {

  public static ValueSupplierHolder INSTANCE = new ValueSupplierHolder();

  public final Supplier<ValueSupplier> delegate;

  public ValueSupplierHolder(Supplier<ValueSupplier> delegate) {
    // Memoizing means the delegate is asked only once, so later calls reuse the same instance.
    this.delegate = Suppliers.memoize(delegate);
  }

  public ValueSupplierHolder() {
    this(Suppliers.ofInstance(new DefaultValueSupplier()));
  }

  /**
   * Returns the value of the shared supplier.
   */
  public static boolean isEnabled() {
    // Reads the value from the supplier held by the shared instance.
    return ((ValueSupplier) INSTANCE.get()).getValue();
  }

  @Override
  public final Object get() {
    return (ValueSupplier) delegate.get();
  }
}
