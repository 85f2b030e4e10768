package app.watermark;

import android.graphics.Bitmap;

/**
 * A list entry. Strings start empty, the numbers zero and selected false. The setters accept any
 * value, null included.
 */
public class ImageItem {
    public String title = "";
    public String subtitle = "";
    public String label = "";
    public String caption = "";
    public int index = 0;
    /**
     * count only grows through incrementCount, with no upper bound. Past Integer.MAX_VALUE it
     * wraps to a negative number.
     */
    public int count = 0;
    public boolean selected = false;

    public Bitmap bitmap;
    public String note;

    // Constructor to initialize the ImageItem object with default values
    public ImageItem() {

        note = "";
        // Starts with a 1x1 ARGB_8888 bitmap, so getBitmap returns a non-null value until
        // setBitmap is given null. Every instance allocates one such bitmap.
        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    // Increment the count of the ImageItem object by 1
    public void incrementCount() { this.count++; }

    // Getter for the index of the ImageItem object
    public int getIndex() {
        return index;
    }

    // Getter for the count of the ImageItem object
    public int getCount() {
        return count;
    }

    // Getter for the subtitle of the ImageItem object
    public String getSubtitle() {
        return subtitle;
    }

    // Getter for the bitmap of the ImageItem object
    public Bitmap getBitmap() {
        return bitmap;
    }

    // Getter for the caption of the ImageItem object
    public String getCaption() {
        return caption;
    }

    // Getter for the title of the ImageItem object
    public String getTitle() {
        return title;
    }

    // Getter for the label of the ImageItem object
    public String getLabel() {
        return label;
    }

    // Getter for the note of the ImageItem object
    public String getNote() {
        return note;
    }



    // Getter for the selected state of the ImageItem object
    public boolean isSelected() {
        return selected;
    }

    // Setter for the selected state of the ImageItem object
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @SuppressWarnings("unused")
    // This method does nothing
    public void noOp(int i) {
        // Parameters are not used here
    }

    // Setter for the index of the ImageItem object
    public void setIndex(int index) {
        this.index = index;
    }

    // Setter for the subtitle of the ImageItem object
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    // Setter for the bitmap of the ImageItem object
    public void setBitmap(Bitmap bitmap) {
        // Stores the caller's Bitmap reference, not a copy. The previous bitmap, the placeholder
        // included, is simply dropped.
        this.bitmap = bitmap;
    }

    // Setter for the caption of the ImageItem object
    public void setCaption(String caption) {
        this.caption = caption;
    }

    // Setter for the title of the ImageItem object
    public void setTitle(String title) {
        this.title = title;
    }

    // Setter for the label of the ImageItem object
    public void setLabel(String label) {
        this.label = label;
    }

    // Setter for the note of the ImageItem object
    public void setNote(String note) {
        this.note = note;
    }
}
