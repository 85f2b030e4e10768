package driveapi;

import com.google.android.gms.drive.DriveId;

// Stands for the Drive client's open-file picker options.
public class OpenFileOptions {
    public String title;
    public String[] mimeTypes;
    public DriveId folder;
    public Object filter;
}
