// The app's licence check: asks Google Play Licensing whether this install was bought, and tells
// whether an earlier check already passed (PLUM "DRIVERINSTALLED", written by the activity on success).
package watermark;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.StrictPolicy;

public class LicenseChecker {

	private static final int DRIVER_INSTALLED = 12124756;

	// Base64 RSA public key of the app's store listing.
	private static final String PUBLIC_KEY = "";

	private final Activity activity;
	private com.android.vending.licensing.LicenseChecker checker;

	public LicenseChecker(Activity activity) {
		this.activity = activity;
	}

	public boolean isDriverInstalled() {
		SharedPreferences prefs = activity.getSharedPreferences("PLUM", Context.MODE_PRIVATE);
		return prefs.getInt("DRIVERINSTALLED", 0) == DRIVER_INSTALLED;
	}

	public void checkLicense(LicenseCheckerCallback callback) {
		if (checker == null) {
			checker = new com.android.vending.licensing.LicenseChecker(activity, new StrictPolicy(), PUBLIC_KEY);
		}
		checker.checkAccess(callback);
	}
}
