package app.measurement;

// Stands for the measurement client's number flag; no flag server here, so it is 0.
public final class LongFlagValues implements LongFlag {
    @Override
    public long getValue() {
        return 0;
    }
}
