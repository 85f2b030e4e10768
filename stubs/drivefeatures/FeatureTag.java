package drivefeatures;

// Stands for the Drive client's marker for its API features.
public interface FeatureTag {
}
