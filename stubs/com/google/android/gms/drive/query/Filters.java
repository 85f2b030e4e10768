package com.google.android.gms.drive.query;

/**
 * Stands for the Drive API's Filters: equality on the MIME type and "or" of such filters.
 */
public class Filters {

    public static Filter eq(String field, String value) {
        Filter filter = new Filter();
        if (SearchableField.MIME_TYPE.equals(field)) {
            filter.mimeTypes.add(value);
        }
        return filter;
    }

    public static Filter or(Filter... filters) {
        Filter filter = new Filter();
        for (Filter each : filters) {
            filter.mimeTypes.addAll(each.mimeTypes);
        }
        return filter;
    }
}
