package app.measurement;

// Stands for the shaded library's marker that selects a constructor overload.
public final class InputStreamTag {
}
