package app.measurement;

// Stands for protobuf's LazyField: a lazily parsed message field.
public class LazyField extends LazyFieldHolder {
    public static Object getDefaultInstance() {
        return null;
    }
}
