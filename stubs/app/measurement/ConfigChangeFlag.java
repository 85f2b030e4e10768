package app.measurement;

import java.util.concurrent.atomic.AtomicBoolean;

// Stands for the measurement client's "configuration changed" mark.
public final class ConfigChangeFlag {
    public static final AtomicBoolean FLAG = new AtomicBoolean();

    public static AtomicBoolean getFlag() {
        return FLAG;
    }
}
