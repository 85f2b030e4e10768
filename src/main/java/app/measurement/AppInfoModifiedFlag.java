/*
 * Exposes one boolean measurement flag, read through a content-URI flag source with a default of
 * false, as a provider that is always available and whose enabled state is the flag's current
 * value.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.o0_2;
import com.google.android.gms.internal.measurement.p0_2;

public final class AppInfoModifiedFlag implements AppInfoModifiedProvider {

  public static final o0_2<Boolean> appInfoModifiedFlag = new p0_2(FlagUris.contentUriFor("com.google.android.gms.measurement")).d("measurement.service.use_appinfo_modified", false);

  @Override
  public final boolean isAvailable() {
    return true;
  }

  @Override
  public final boolean isEnabled() {
    return appInfoModifiedFlag.o().booleanValue();
  }

}
