package app.measurement;

// Stands for a measurement client number flag.
public interface LongFlag {
    long getValue();
}
