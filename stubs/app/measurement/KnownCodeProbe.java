package app.measurement;

// Stands for protobuf's EnumVerifier.
public interface KnownCodeProbe {
    boolean isValid(int code);
}
