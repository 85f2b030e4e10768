package app.measurement;

// Stands for protobuf's enum lite: a map key that has no stable hash.
public interface UnhashableKey {
}
