/*
 * Backs InstanceFlagsProvider with one boolean flag, built from a p0_2 for the measurement package
 * with its name and false. isEnabled reads that flag, while isAvailable is fixed at true.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.o0_2;
import com.google.android.gms.internal.measurement.p0_2;

/**
 * Integration flag values read through {@link p0_2}.
 */
public final class IntegrationFlags implements IntegrationFlagCapabilities {

  public static final o0_2<Boolean> DISABLE_FIREBASE_INSTANCE_ID =
      new p0_2(ContextHelper.forPackage("com.google.android.gms.measurement"))
              .d("measurement.integration.disable_firebase_instance_id", false);

  @Override
  public final boolean isEnabled() {
    return DISABLE_FIREBASE_INSTANCE_ID.o();
  }

    @Override
    public final boolean isAvailable() {
        return true;
    }
}
