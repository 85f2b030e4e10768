// Stands in for Google Play Licensing's (LVL) LicenseChecker. There is no licence server to ask,
// so every check is refused: the callback's a() (not licensed) runs on the main thread.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

    private final Policy policy;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.policy = policy;
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (policy.allowAccess()) {
                    callback.b();
                } else {
                    callback.a();
                }
            }
        });
    }

    public synchronized void onDestroy() {
    }
}
