/*
 * Backs ScreenFlagsProvider with two boolean flags. Both are built from one shared p0_2 for the
 * measurement package, each passed true with its name. isEnabled and isSupported read them, and
 * isAvailable is always true.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.o0_2;
import com.google.android.gms.internal.measurement.p0_2;

public final class ScreenFlagValues implements FlagCapabilities {
    public static final o0_2<Boolean> MANUAL_SCREEN_VIEW_LOGGING;
  public static final o0_2<Boolean> DISABLING_AUTOMATIC_REPORTING;

  static {
      // One p0_2 is created and used for both flags, rather than one per flag.
      p0_2 factory = new p0_2(ContextHelper.forPackage("com.google.android.gms.measurement"));
    MANUAL_SCREEN_VIEW_LOGGING = factory.d(
            "measurement.sdk.screen.manual_screen_view_logging",
            true);
    DISABLING_AUTOMATIC_REPORTING = factory.d(
            "measurement.sdk.screen.disabling_automatic_reporting",
            true);
  }

  @Override
  public final boolean isEnabled() {
    return MANUAL_SCREEN_VIEW_LOGGING.o();
  }

  @Override
  public final boolean isSupported() {
    return DISABLING_AUTOMATIC_REPORTING.o();
  }

    @Override
    public final boolean isAvailable() {
        return true;
    }
}
