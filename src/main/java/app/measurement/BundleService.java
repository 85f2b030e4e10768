/*
 * Binder interface with one call that takes a Bundle and returns one.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleService extends IInterface {
    Bundle call(Bundle bundle);
}
