package app.measurement;

// Stands for a measurement client flag; no flag server here, so it is off.
public final class BooleanFlag2Impl implements BooleanFlag2 {
    @Override
    public boolean get() {
        return false;
    }
}
