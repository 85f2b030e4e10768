/*
 * Holds a memoized supplier of BooleanFlag whose default is a single BooleanFlagImpl, so the
 * wrapped supplier runs at most once. isEnabled reads the flag through the static INSTANCE, so
 * assigning a new provider to INSTANCE changes what isEnabled reports.
 */
package app.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class BooleanFlagProvider2 implements Supplier {
    public static BooleanFlagProvider2 INSTANCE = new BooleanFlagProvider2();
    public final Supplier<BooleanFlag> provider;

    public BooleanFlagProvider2(Supplier<BooleanFlag> provider) {
        this.provider = Suppliers.memoize(provider);
    }

    public static boolean isEnabled() {
        return ((BooleanFlag) INSTANCE.get()).get();
    }

    @Override
    public final Object get() {
        return this.provider.get();
    }

    public BooleanFlagProvider2() {
        this(Suppliers.ofInstance(new BooleanFlagImpl()));
    }
}
