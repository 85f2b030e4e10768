package album;

/**
 * One entry of a WM Cloud album: a watermark file merged with its thumbnail (both share a base
 * name).
 */
public class AlbumFile {
    public String name = "";
    public String uploadedDate = "";
    public int fileSize;
    public String fileUrl = "";
    public int access;
    public int thumbSize;
    public String thumbUrl = "";

    @Override
    public String toString() {
        return "name=" + name + " uploadedDate=" + uploadedDate + " fileSize=" + fileSize + " fileUrl=" + fileUrl
                + " access=" + access + " thumbSize=" + thumbSize + " thumbUrl=" + thumbUrl;
    }
}
