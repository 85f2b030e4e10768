package app.measurement;

// Stands for the measurement client's flag values; no flag server here, so both are off.
public final class FlagValuesCImpl implements FlagValuesC {
    @Override
    public boolean isFlagOne() {
        return false;
    }

    @Override
    public boolean isFlagTwo() {
        return false;
    }
}
