/*
 * Keeps one shared, static list of ImageItem objects and a cursor into it, so every caller sees
 * the same queue and position. clear empties the list and rewinds the cursor, while moveNext and
 * movePrevious step the cursor.
 */
package app.watermark;

import java.util.ArrayList;

public class PhotoQueue {

    public static ArrayList<ImageItem> photos = new ArrayList<ImageItem>();

    public static int index = 0;

    public static void add(ImageItem imageItem) {
        photos.add(imageItem);
    }

    public static void clear() {
        photos.clear();
        index = 0;
    }

    public static int getCount() {
        if (isEmpty())
            return 0;

        return photos.size();
    }

    /**
     * Returns null when the cursor is outside the list, for example after moveNext past the last
     * item or on an empty list.
     */
    public static ImageItem getCurrent() {
        if (index < 0 || index >= photos.size())
            return null;

        return photos.get(index);
    }

    public static int getIndex() {
        return index;
    }

    public static boolean hasNext() {
        return (index + 1 < photos.size());
    }

    public static boolean hasPrevious() {
        return (index - 1 >= 0);
    }

    public static boolean isEmpty() {
        return (photos.size() <= 0);
    }

    public static void rewind() {
        index = 0;
    }

    public static void moveNext() {
        index++;
    }

    public static void movePrevious() {
        if (index != 0)
            index--;
    }

    public static void setPhotos(ArrayList<ImageItem> photos) {
        PhotoQueue.photos = photos;
    }
}
