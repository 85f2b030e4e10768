/*
 * Content observer that calls the static o0_2.g on every change. Its constructor keeps neither
 * argument and passes a null Handler to super.
 */
package app.measurement;

import android.database.ContentObserver;
import android.os.Handler;

public final class FlagContentObserver extends ContentObserver {
    public FlagContentObserver(com.google.android.gms.internal.measurement.m0_2 flagHandler, Handler handler) {
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        com.google.android.gms.internal.measurement.o0_2.g();
    }
}
