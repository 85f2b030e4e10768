/*
 * Holds export choices (an on/off flag, an album name and a quality number), starts them at off,
 * the default album name and 95, and counts how many of the name and quality differ from those
 * defaults.
 */
package app.watermark;

public class ExportOptions {

    public boolean enabled;

    public String albumName;

    public int quality;

    public int getQuality() {
        return quality;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return enabled;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * Restores the name and quality only; the enabled flag keeps its current value.
     */
    public void reset() {
        albumName = getDefaultAlbumName();
        quality = getDefaultQuality();
    }

    public int getDefaultQuality() {
        return 95;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public boolean isDefaultSdCardEnabled() {
        return false;
    }

    public String getDefaultAlbumName() {
        return "iWatermark+ Images";
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * Counts one for each of the two fields that differs from its default, so the result is 0 to
     * 2; quality 80 with the default name gives 1.
     */
    public int countModified() {
        int i = 0;

        if (!albumName.equals(getDefaultAlbumName()))
            i++;

        if (quality != getDefaultQuality())
            i++;

        return i;
    }

    public ExportOptions() {
        enabled = false;
        albumName = getDefaultAlbumName();
        quality = getDefaultQuality();
    }
}
