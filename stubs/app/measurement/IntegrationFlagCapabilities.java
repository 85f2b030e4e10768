package app.measurement;

// Stands for the measurement client's integration flags.
public interface IntegrationFlagCapabilities {
    boolean isAvailable();

    boolean isEnabled();
}
