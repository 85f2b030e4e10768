/*
 * Exposes IntegrationFlagCapabilities through a memoized supplier held in the shared INSTANCE.
 * With the default IntegrationFlags, isFlagOne is always true and isFlagTwo reports the
 * disable_firebase_instance_id flag.
 */
package app.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/**
 * Gives static access to the integration flags held by a {@link Supplier}.
 */
public final class InstanceFlagsProvider implements Supplier {
    public static InstanceFlagsProvider INSTANCE = new InstanceFlagsProvider();
    public final Supplier<IntegrationFlagCapabilities> supplier;

    public InstanceFlagsProvider(Supplier<IntegrationFlagCapabilities> supplier) {
        this.supplier = Suppliers.memoize(supplier);
    }

    public InstanceFlagsProvider() {
        this(Suppliers.ofInstance(new IntegrationFlags()));
    }

  /**
   * The numbered names do not match the interface: isFlagOne reads isAvailable and isFlagTwo reads
   * isEnabled.
   */
  public static boolean isFlagOne() {
    return ((IntegrationFlagCapabilities) INSTANCE.get()).isAvailable();
  }

  public static boolean isFlagTwo() {
        return ((IntegrationFlagCapabilities) INSTANCE.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return supplier.get();
    }
}
