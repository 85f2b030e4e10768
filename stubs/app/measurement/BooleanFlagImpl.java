package app.measurement;

// Stands for a measurement client flag; no flag server here, so it is off.
public final class BooleanFlagImpl implements BooleanFlag {
    @Override
    public boolean get() {
        return false;
    }
}
