// Stands in for Google Play Licensing's (LVL) StrictPolicy: allows only after a licensed
// answer from the server, and no answer ever comes here.
package com.android.vending.licensing;

public class StrictPolicy implements Policy {

    @Override
    public boolean allowAccess() {
        return false;
    }
}
