// Stands in for Google Play Licensing's (LVL) Policy: decides from the last server answer
// whether the app may run.
package com.android.vending.licensing;

public interface Policy {

    boolean allowAccess();
}
