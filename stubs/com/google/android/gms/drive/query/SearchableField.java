package com.google.android.gms.drive.query;

/**
 * Stands for the Drive API's SearchableField: the one field filtered on, the MIME type.
 */
public class SearchableField {
    public static final String MIME_TYPE = "mimeType";
}
