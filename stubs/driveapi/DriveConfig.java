package driveapi;

// Stands for the Drive client's configuration.
public class DriveConfig {
    public static class Options {
    }
}
