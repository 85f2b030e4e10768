/*
 * Holds a memoized supplier of BooleanFlag3 whose default is a single AndroidIdDeleteFlag, so the
 * wrapped supplier runs at most once. isEnabled reads the flag through the static INSTANCE, so
 * assigning a new provider to INSTANCE changes what isEnabled reports.
 */
package app.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class BooleanFlagProvider implements Supplier {
    public static BooleanFlagProvider INSTANCE = new BooleanFlagProvider();
    public final Supplier<BooleanFlag3> provider;

    public BooleanFlagProvider(Supplier<BooleanFlag3> provider) {
        this.provider = Suppliers.memoize(provider);
    }

    public static boolean isEnabled() {
        return ((BooleanFlag3) INSTANCE.get()).get();
    }

    @Override
    public final Object get() {
        return this.provider.get();
    }

    public BooleanFlagProvider() {
        this(Suppliers.ofInstance(new AndroidIdDeleteFlag()));
    }
}
