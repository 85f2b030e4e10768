package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the Drive API's OpenFileActivityOptions: the picker's title and the MIME types it
 * offers.
 */
public class OpenFileActivityOptions {
    final String activityTitle;
    final List<String> mimeTypes;

    OpenFileActivityOptions(String activityTitle, List<String> mimeTypes) {
        this.activityTitle = activityTitle;
        this.mimeTypes = mimeTypes;
    }

    /**
     * Offers only the title and the selection filter, without the Drive Builder's setMimeType and
     * start-folder setters.
     */
    public static class Builder {
        private String activityTitle;
        private final List<String> mimeTypes = new ArrayList<>();

        public Builder setSelectionFilter(Filter filter) {
            mimeTypes.clear();
            mimeTypes.addAll(filter.mimeTypes);
            return this;
        }

        public Builder setActivityTitle(String title) {
            activityTitle = title;
            return this;
        }

        public OpenFileActivityOptions build() {
            return new OpenFileActivityOptions(activityTitle, new ArrayList<>(mimeTypes));
        }
    }
}
