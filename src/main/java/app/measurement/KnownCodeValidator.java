package app.measurement;

import com.google.android.gms.internal.measurement.a0_2;

/**
 * Accepts codes that map to a known value.
 */
public final class KnownCodeValidator implements KnownCodeProbe {

  public static final KnownCodeProbe INSTANCE = new KnownCodeValidator();

  @Override
  public final boolean isValid(int code) {
    // A code is valid exactly when the lookup returns a non-null result.
    return a0_2.g(code) != null;
  }
}
