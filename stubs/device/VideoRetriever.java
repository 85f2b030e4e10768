/*
 * Answers MediaMetadataRetriever and MediaExtractor by running ffprobe and ffmpeg on the file path
 * and parsing their output, with null wherever a command fails.
 */
package device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The phone's video decoder, for the device stand-in: MediaMetadataRetriever answers a video's
 * size, length and frames, and MediaExtractor its video tracks, by asking Debian's ffprobe and
 * ffmpeg about the file. The phone's codec list has the encoders a common phone has.
 */
@Implements(MediaMetadataRetriever.class)
public class VideoRetriever {

    private String path;

    @Implementation
    protected void setDataSource(String path) {
        // The path is only stored, so a file that can't be read shows up later as null answers,
        // whereas Android's setDataSource throws IllegalArgumentException for it.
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
            // Rotation is always "0" here, while Android reads it from the file.
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION: return "0";
            default: return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        // The option is ignored, so every call gives the frame ffmpeg finds at that time, not a
        // sync frame as Android gives for OPTION_CLOSEST_SYNC.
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

    /** The MIME type of each of ffprobe's video codec names, as the phone's extractor gives it. */
    private static final Map<String, String> MIME_TYPES = Map.of("h264", MediaFormat.MIMETYPE_VIDEO_AVC,
            "hevc", MediaFormat.MIMETYPE_VIDEO_HEVC, "mpeg4", MediaFormat.MIMETYPE_VIDEO_MPEG4,
            "h263", MediaFormat.MIMETYPE_VIDEO_H263, "vp8", MediaFormat.MIMETYPE_VIDEO_VP8,
            "vp9", MediaFormat.MIMETYPE_VIDEO_VP9, "mpeg2video", MediaFormat.MIMETYPE_VIDEO_MPEG2,
            "av1", MediaFormat.MIMETYPE_VIDEO_AV1);

    /** Puts the encoders of Android's own video codecs (those of a common phone) into the codec list. */
    public static void install() {
        String[][] encoders = {{"c2.android.avc.encoder", MediaFormat.MIMETYPE_VIDEO_AVC},
                {"c2.android.hevc.encoder", MediaFormat.MIMETYPE_VIDEO_HEVC},
                {"c2.android.mpeg4.encoder", MediaFormat.MIMETYPE_VIDEO_MPEG4},
                {"c2.android.h263.encoder", MediaFormat.MIMETYPE_VIDEO_H263},
                {"c2.android.vp8.encoder", MediaFormat.MIMETYPE_VIDEO_VP8},
                {"c2.android.vp9.encoder", MediaFormat.MIMETYPE_VIDEO_VP9}};
        for (String[] e : encoders) {
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(e[0]).setIsEncoder(true)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                            .setMediaFormat(MediaFormat.createVideoFormat(e[1], 1920, 1080)).setIsEncoder(true)
                            .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                    .build());
        }
    }

    /** MediaExtractor over a video file: its video tracks with their MIME type, size and length, from ffprobe. */
    @Implements(MediaExtractor.class)
    public static class Extractor {

        private final List<MediaFormat> tracks = new ArrayList<>();

        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        protected void setDataSource(String path) throws IOException {
            // Only video streams are listed, so audio tracks that Android's extractor would count
            // are missing.
            byte[] out = run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries",
                    "stream=codec_name,width,height:format=duration", "-of", "default=noprint_wrappers=1", path);
            // a file ffprobe can't read (cut short, or no video) can't be read by the phone either
            if (out == null) throw new IOException("Failed to instantiate extractor.");
            tracks.clear();
            long durationUs = 0;
            MediaFormat track = null;
            String codec = null;
            for (String line : new String(out).split("\n")) {
                String[] kv = line.trim().split("=", 2);
                if (kv.length < 2) continue;
                switch (kv[0]) {
                    case "codec_name":
                        codec = kv[1];
                        track = null;
                        break;
                    case "width":
                        track = MediaFormat.createVideoFormat(MIME_TYPES.getOrDefault(codec, "video/" + codec), Integer.parseInt(kv[1]), 0);
                        tracks.add(track);
                        break;
                    case "height":
                        if (track != null) track.setInteger(MediaFormat.KEY_HEIGHT, Integer.parseInt(kv[1]));
                        break;
                    case "duration":
                        if (!kv[1].equals("N/A")) durationUs = (long) (Double.parseDouble(kv[1]) * 1_000_000);
                        break;
                    default:
                }
            }
            for (MediaFormat f : tracks) f.setLong(MediaFormat.KEY_DURATION, durationUs);
        }

        @Implementation
        protected void setDataSource(String path, Map<String, String> headers) throws IOException {
            setDataSource(path);
        }

        @Implementation
        protected int getTrackCount() {
            return tracks.size();
        }

        @Implementation
        protected MediaFormat getTrackFormat(int index) {
            return tracks.get(index);
        }

        @Implementation
        protected void selectTrack(int index) {
        }

        @Implementation
        protected void release() {
        }
    }
}
