package app.measurement;

public final class BooleanFlagProvider implements ValueProvider {
    /**
     * Shared instance behind the static isEnabled(); the default constructor backs it with
     * AndroidIdDeleteFlag.
     */
    public static BooleanFlagProvider INSTANCE = new BooleanFlagProvider();
    public final ValueProvider<BooleanFlag3> provider;

    public BooleanFlagProvider(ValueProvider<BooleanFlag3> provider) {
        this.provider = com.google.android.gms.internal.measurement.x0_2.b(provider);
    }

    /**
     * Reads the flag through INSTANCE on every call.
     */
    public static boolean isEnabled() {
        return ((BooleanFlag3) INSTANCE.get()).get();
    }

    @Override
    public final Object get() {
        return this.provider.get();
    }

    public BooleanFlagProvider() {
        this(com.google.android.gms.internal.measurement.x0_2.a(new AndroidIdDeleteFlag()));
    }
}
