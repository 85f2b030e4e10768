package app.measurement;

// Stands for a measurement client flag; no flag server here, so it is off.
public final class DefaultValueSupplier implements ValueSupplier {
    @Override
    public boolean getValue() {
        return false;
    }
}
