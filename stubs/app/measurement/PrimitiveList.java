package app.measurement;

// Stands for protobuf's marker for lists of primitive values.
public interface PrimitiveList {
}
