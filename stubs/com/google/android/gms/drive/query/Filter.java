package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for a Drive API query filter: here the MIME types a file may have.
 */
public class Filter {
    public final List<String> mimeTypes = new ArrayList<>();
}
