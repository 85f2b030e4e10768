package app.measurement;

// Stands for the measurement client's experiment flags; no flag server here, so all are off.
public final class FlagConfigValues implements FlagConfig {
    @Override
    public boolean isFlagOne() {
        return false;
    }

    @Override
    public boolean isFlagTwo() {
        return false;
    }

    @Override
    public boolean isFlagThree() {
        return false;
    }

    @Override
    public boolean isFlagFour() {
        return false;
    }

    @Override
    public long getLongFlag() {
        return 0;
    }
}
