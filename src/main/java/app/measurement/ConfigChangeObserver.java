package app.measurement;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Sets the shared change flag whenever the observed content changes.
 */
public final class ConfigChangeObserver extends ContentObserver {
    public ConfigChangeObserver(Handler handler) {
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        // `selfChange` is ignored, and every change notification sets the shared flag to true.
        ConfigChangeFlag.getFlag().set(true);
    }
}
