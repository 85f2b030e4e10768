package device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's video decoder, for the device stand-in: MediaMetadataRetriever answers a video's
 * size, length and frames by asking Debian's ffprobe and ffmpeg about the file.
 */
@Implements(MediaMetadataRetriever.class)
public class VideoRetriever {

    private String path;

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        path = uri.getPath();
    }

    private static byte[] run(String... command) {
        try {
            Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                in.transferTo(out);
            }
            return p.waitFor() == 0 ? out.toByteArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private String probe(String entry) {
        byte[] out = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry,
                "-of", "default=noprint_wrappers=1:nokey=1", path);
        return out == null ? null : new String(out).trim();
    }

    @Implementation
    protected String extractMetadata(int key) {
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH: return probe("stream=width");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT: return probe("stream=height");
            case MediaMetadataRetriever.METADATA_KEY_DURATION: {
                String s = probe("format=duration");
                return s == null ? null : String.valueOf((long) (Double.parseDouble(s) * 1000));
            }
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO: return probe("stream=width") != null ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION: return "0";
            default: return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        List<String> command = Arrays.asList("ffmpeg", "-v", "error", "-ss",
                String.format(Locale.ROOT, "%.3f", timeUs / 1_000_000.0), "-i", path, "-frames:v", "1",
                "-f", "image2pipe", "-vcodec", "png", "-");
        byte[] png = run(command.toArray(new String[0]));
        return png == null || png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs) {
        return getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(0);
    }

    @Implementation
    protected void release() {
    }
}
