package app.measurement;

// Stands for protobuf's MessageInfo.
public interface MessageInfo {
}
