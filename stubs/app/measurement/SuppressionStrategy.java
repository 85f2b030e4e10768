package app.measurement;

// Stands for the desugar runtime's strategy for suppressed exceptions.
public abstract class SuppressionStrategy {
    public abstract void addSuppressed(Throwable throwable, Throwable suppressed);
}
