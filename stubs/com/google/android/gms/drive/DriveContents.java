package com.google.android.gms.drive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Stands for the Drive API's DriveContents: the local copy of a document opened for reading.
 */
public class DriveContents {
    final File file;

    DriveContents(File file) {
        this.file = file;
    }

    public InputStream getInputStream() {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("Contents already discarded", e);
        }
    }
}
