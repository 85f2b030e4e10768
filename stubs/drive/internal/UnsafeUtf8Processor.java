package drive.internal;

// Stands for protobuf's Unsafe-based UTF-8 processor; it processes as the safe one does.
public final class UnsafeUtf8Processor extends SafeUtf8Processor {
}
