package com.google.android.gms.drive;

/**
 * Stands for the Drive API's file Metadata: only the title (the document's display name).
 */
public class Metadata {
    private final String title;

    Metadata(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
