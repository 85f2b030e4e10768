// Stands in for Google Play Licensing's (LVL) LicenseCheckerCallback: a() = not licensed,
// b() = licensed, applicationError = the check could not be made.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

    void a();

    void b();

    void applicationError(ApplicationErrorCode errorCode);

    enum ApplicationErrorCode {
        INVALID_PACKAGE_NAME,
        NON_MATCHING_UID,
        NOT_MARKET_MANAGED,
        CHECK_IN_PROGRESS,
        INVALID_PUBLIC_KEY,
        MISSING_PERMISSION
    }
}
