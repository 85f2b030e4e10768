/*
 * Registers two boolean flags on a p0_2 built over the measurement ConfigSource and exposes the
 * first, which defaults to true, through BooleanFlag3. The result of the second registration is
 * discarded.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.p0_2;

public final class AndroidIdDeleteFlag implements BooleanFlag3 {
    public static final com.google.android.gms.internal.measurement.o0_2<Boolean> DELETE_FEATURE;

    static {
        p0_2 factory = new p0_2(ConfigSource.of("com.google.android.gms.measurement"));
        DELETE_FEATURE = factory.d("measurement.androidId.delete_feature", true);
        factory.d("measurement.log_androidId_enabled", false);
    }

    @Override
    public final boolean get() {
        return DELETE_FEATURE.o().booleanValue();
    }
}
