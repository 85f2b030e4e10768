package app.measurement;

import android.os.Build;

/**
 * Utility class to check which SDK_INT the current device is running.
 */
public class SdkVersion {
  /**
   * Whether the device runs an API level below 24.
   */
  public static volatile boolean useLegacyPath = !isAtLeastN();

  /**
   * Checks if the current device is running API >= 24.
   */
  public static boolean isAtLeastN() {
    // `SDK_INT` does not change while the process runs, so the result is the same on every call.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }
}
