package app.measurement;

import android.os.Bundle;

// Stands for the measurement service's Bundle result callback.
public interface BundleReceiver {
    void deliver(Bundle bundle);
}
