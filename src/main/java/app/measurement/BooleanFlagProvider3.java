/*
 * Holds a memoized supplier of BooleanFlag2 whose default is a single BooleanFlag2Impl, so the
 * wrapped supplier runs at most once. isEnabled reads the flag through the static INSTANCE, so
 * assigning a new provider to INSTANCE changes what isEnabled reports.
 */
package app.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class BooleanFlagProvider3 implements Supplier {
    public static BooleanFlagProvider3 INSTANCE = new BooleanFlagProvider3();
    public final Supplier<BooleanFlag2> provider;

    public BooleanFlagProvider3(Supplier<BooleanFlag2> provider) {
        this.provider = Suppliers.memoize(provider);
    }

    public static boolean isEnabled() {
        return ((BooleanFlag2) INSTANCE.get()).get();
    }

    @Override
    public final Object get() {
        return this.provider.get();
    }

    public BooleanFlagProvider3() {
        this(Suppliers.ofInstance(new BooleanFlag2Impl()));
    }
}
