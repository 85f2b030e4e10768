package app.measurement;

// Stands for a pair of measurement client flags.
public interface FlagValuesC {
    boolean isFlagOne();

    boolean isFlagTwo();
}
