package app.measurement;

// Stands for protobuf's Writer.FieldOrder.
public enum FieldOrder {
    ASCENDING,
    DESCENDING
}
