/*
 * Drives the app's main screen through a simulated device, as a user would, and checks what each
 * screen shows. Before each test it writes three small photos into two albums, starts the app,
 * passes the welcome screen and opens the import panel, so every test starts at the same point.
 * The tests import photos, videos and camera shots, step through a photo queue, delete photos, and
 * read the photo info and metadata screens. They then check the queue, the on-screen text and the
 * colour at the centre of the preview. The helper exifSegment builds a minimal EXIF block, and
 * PhotoDataJobsTest also uses it.
 */
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.drawable.ViewIds;
import app.watermark.PhotoQueue;

import device.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Built anew for each test in mainScreen; close uses it to back out of the app.
     */
    Device device;
    /**
     * The Camera album; takePhotoQueuesTheCameraShot answers the camera with a file from it, and
     * the delete test checks which of its files survive.
     */
    File camera;

    @Before
    public void mainScreen() throws Exception {
        File photos = tmp.newFolder("photos");
        camera = new File(photos, "Camera");
        // The last argument differs for each photo; the tests expect the photo given the largest
        // one (c.png, blue, in Trips) to be listed first, so item 0 of the album grid and then
        // item 0 of the photo grid picks it.
        StartTest.photo(camera, "a.png", Color.RED, 1_700_000_000_000L);
        StartTest.photo(camera, "b.png", Color.GREEN, 1_700_000_100_000L);
        StartTest.photo(new File(photos, "Trips"), "c.png", Color.BLUE, 1_700_000_200_000L);
        // Photos are read from the photos folder and the app's saved output goes to the separate
        // storage folder.
        device = new Device(photos, tmp.newFolder("storage"));
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        // This order leaves the import panel open on the main screen; cancelClosesTheImportPanel
        // relies on it being visible.
        device.tap("btn_get_started");
        device.tap("wa_start_import");
    }

    /**
     * Reads the pixel at the centre of the main preview, so a solid-coloured test photo is
     * identified by its colour; it fails with a cast error if the preview does not hold a
     * BitmapDrawable.
     */
    private int previewColor() {
        ImageView preview = device.top().findViewById(ViewIds.wm_imgPhoto);
        Bitmap b = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * The text of the selected-images badge, which shows how many photos are queued.
     */
    private String count() {
        return ((TextView) device.top().findViewById(ViewIds.tv_selected_images_count)).getText().toString();
    }

    /** The app is closed after each test, as the phone ends it, so its watermarks do not stay for the next. */
    @After
    public void close() {
        // Stops after five backs even if an activity is still open, and stops sooner once none is
        // on top.
        for (int i = 0; i < 5 && device.top() != null; i++) device.back();
    }

    @Test
    public void openPhotoPreviewsTheTappedPhoto() {
        // The first grid tap opens an album and the second picks a photo in it, so 0 and 0 is the
        // newest album's newest photo.
        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals("1", count());
        assertEquals(Color.BLUE, previewColor());
    }

    /**
     * The qualifiers pin a phone-sized screen and density, so line wrapping and pixel positions
     * are measured at a fixed size.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-420dpi")
    public void bottomBarShowsItsCountBadgeAndEachWordWhole() {
        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        for (String id : new String[]{"wa_btn_import", "wa_btn_watermarks", "wa_btn_previous", "wa_btn_next"}) {
            // The id is the assertion message, so a failure names the button whose label wrapped.
            assertEquals(id, 1, ((TextView) device.find(id)).getLineCount());
        }
        View bar = device.find("bottom_toolbar");
        View badge = device.find("tv_selected_images_count");
        int[] barAt = new int[2];
        int[] badgeAt = new int[2];
        bar.getLocationInWindow(barAt);
        badge.getLocationInWindow(badgeAt);
        Bitmap drawn = GraphicsJobsTest.drawn(bar);
        // The badge's position is made relative to the bar before the drawn bar is sampled, 2 px
        // in from its left and 3 px up from its bottom edge, so the check lands inside the badge's
        // drawn fill.
        assertEquals(0xFFE53935, drawn.getPixel(badgeAt[0] - barAt[0] + 2, badgeAt[1] - barAt[1] + badge.getHeight() - 3));
    }

    @Test
    public void photoSequenceQueuesThePhotosAndNextAndPreviousMoveThroughThem() {
        device.tap("tv_choose_photo_seq");
        // Album 1 is the second album listed (Camera); in it photo 1 is toggled on, then photo 0,
        // then photo 1 again, and tv_right confirms. The test expects two queued photos, green
        // b.png first and then red a.png.
        device.tapItem("photo_gvPhotoGrid", 1);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 1);
        device.tap("tv_right");
        assertEquals("2", count());
        assertEquals(Color.GREEN, previewColor());
        device.tap("wa_btn_next");
        assertEquals(Color.RED, previewColor());
        // Next on the last photo leaves the preview on it, with no wrap back to the first.
        device.tap("wa_btn_next");
        assertEquals(Color.RED, previewColor());
        device.tap("wa_btn_previous");
        assertEquals(Color.GREEN, previewColor());
    }

    @Test
    public void openVideoPreviewsAFrameAndTheVideoSize() throws Exception {
        File movies = new File(tmp.getRoot(), "photos/Movies");
        movies.mkdirs();
        // Needs an ffmpeg program on the PATH; it renders a one-second 64 x 48 clip of solid blue
        // into a new Movies album.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:s=64x48:d=1",
                "-pix_fmt", "yuv420p", new File(movies, "clip.mp4").getPath()).inheritIO().start();
        // A nonzero exit means the clip was not made, so the test stops here rather than failing
        // later in the gallery.
        assertEquals(0, ffmpeg.waitFor());

        device.tap("tv_open_video");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        assertTrue(device.top() instanceof WatermarkActivity);
        int frame = previewColor();
        // The frame is checked with loose bounds because the yuv420p encoding does not return the
        // exact blue.
        assertTrue(Color.blue(frame) > 200 && Color.red(frame) < 50 && Color.green(frame) < 50);
        String size = ((TextView) device.top().findViewById(ViewIds.tv_img_size_info)).getText().toString();
        assertTrue(size, size.startsWith("Video: 64 x 48 px"));
    }

    @Test
    public void takePhotoQueuesTheCameraShot() throws Exception {
        device.tap("tv_take_photo");
        // The camera request is answered with a.png, yet the queued caption must be a new file
        // named IMG_..., so the app stores the shot under its own name.
        device.answer(new File(camera, "a.png"));
        assertEquals(1, PhotoQueue.getCount());
        assertTrue(new File(PhotoQueue.getCurrent().getCaption()).getName().startsWith("IMG_"));
        assertEquals(Color.RED, previewColor());
    }

    @Test
    public void deletePhotosRemovesOnlyConfirmedFilesAndTheMainScreenShowsTheQueueLeft() {
        device.tap("tv_choose_photo_seq");
        device.tapItem("photo_gvPhotoGrid", 1);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 1);
        device.tap("tv_right");
        device.tap("wa_btn_import");
        device.tap("tv_delete_photo");
        // In the delete gallery, album 1 and then photo 0 select b.png; after trash and Cancel the
        // file must still be there.
        device.tapItem("photo_gvPhotoGrid", 1);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tap("img_trash");
        device.tap("cancel_button");
        assertTrue(new File(camera, "b.png").exists());

        // Selecting the first photo again and confirming deletes b.png while a.png stays.
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tap("img_trash");
        device.tap("tv_delete_photo");
        assertFalse(new File(camera, "b.png").exists());
        assertTrue(new File(camera, "a.png").exists());
        // Two backs return to the main screen, whose queue has dropped the deleted photo and now
        // holds only a.png.
        device.back();
        device.back();
        assertEquals("1", count());
        assertEquals(Color.RED, previewColor());
        assertEquals(new File(camera, "a.png").getPath(), PhotoQueue.getCurrent().getCaption());

        // Ok after "Don't delete" hands the gallery's empty selection to the queue
        device.tap("wa_btn_import");
        device.tap("tv_delete_photo");
        device.tapItem("photo_gvPhotoGrid", 1);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tap("img_trash");
        device.tap("cancel_button");
        // tv_right with nothing selected empties the queue, so the badge is hidden and the photo
        // container is removed from the layout.
        device.tap("tv_right");
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals(0, PhotoQueue.getCount());
        assertEquals(View.INVISIBLE, device.find("tv_selected_images_count").getVisibility());
        assertEquals(View.GONE, device.find("wm_PhotoContainer").getVisibility());
    }

    @Test
    public void photoInfoShowsTheFileItsExifSummaryAndMetadataRows() throws Exception {
        // The new JPEG goes in the Trips album with a later time than the other photos, so item 0
        // and then item 0 picks it.
        File tagged = new File(tmp.getRoot(), "photos/Trips/tagged.jpg");
        Bitmap b = Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        try (OutputStream o = new FileOutputStream(tagged)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        byte[] jpeg = java.nio.file.Files.readAllBytes(tagged.toPath());
        try (OutputStream o = new FileOutputStream(tagged)) {
            // The first two bytes, the JPEG start marker, are written first, then the EXIF
            // segment, then the rest of the image, so the APP1 segment directly follows the start
            // marker.
            o.write(jpeg, 0, 2);
            o.write(exifSegment(new int[]{0x0110, 0x013b, 0x8298}, "Acme X1", "Jane Doe", "(c) Jane Doe"));
            o.write(jpeg, 2, jpeg.length - 2);
        }
        tagged.setLastModified(1_700_000_300_000L);

        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tap("img_icon_info");
        assertTrue(device.top() instanceof PhotoInfoActivity);
        assertEquals("tagged.jpg", ((TextView) device.find("tv_file_name")).getText().toString());
        device.tap("tv_image");
        // Runs of whitespace are collapsed so the check does not depend on how the label is spaced
        // or broken.
        assertEquals("80 X 120 pixels", ((TextView) device.find("tv_file_dimensions")).getText().toString().replaceAll("\\s+", " "));
        assertEquals("Acme X1", ((TextView) device.find("tv_camera_model")).getText().toString());
        device.tap("tv_credit");
        assertEquals("Jane Doe", ((TextView) device.find("tv_aut")).getText().toString());
        assertEquals("(c) Jane Doe", ((TextView) device.find("tv_copyright")).getText().toString());

        device.tap("info");
        assertTrue(device.top() instanceof ImageMetadataInfoActivity);
        // A text dump of the current screen, in which the metadata row labels appear in quotes.
        String rows = device.screen();
        assertTrue(rows.contains("\"Exposure Time\"") && rows.contains("\"Model\"") && rows.contains("\"Software\""));
    }

    /** An APP1 segment holding one little-endian TIFF directory of ASCII tags. */
    static byte[] exifSegment(int[] tags, String... values) {
        // The 1024-byte buffer caps the directory and the strings together; tiff.position() marks
        // how much of it is used.
        java.nio.ByteBuffer tiff = java.nio.ByteBuffer.allocate(1024).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Offset where the strings start, counted from the TIFF header: 8 header bytes, a 2-byte
        // entry count, 12 bytes per entry and a 4-byte next-directory offset; for three tags, 8 +
        // 2 + 36 + 4 = 50.
        int data = 8 + 2 + tags.length * 12 + 4;
        tiff.put(new byte[]{'I', 'I', 42, 0}).putInt(8).putShort((short) tags.length);
        java.io.ByteArrayOutputStream strings = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < tags.length; i++) {
            byte[] v = (values[i] + "\0").getBytes();
            // Each entry is the tag, type 2 (ASCII), the byte count including the trailing NUL,
            // and the offset of its string, which grows as earlier strings are added.
            tiff.putShort((short) tags[i]).putShort((short) 2).putInt(v.length).putInt(data + strings.size());
            strings.write(v, 0, v.length);
        }
        // A next-directory offset of 0 ends the chain; the strings then fill exactly the place the
        // entries point to.
        tiff.putInt(0).put(strings.toByteArray());
        // The segment length counts its own 2 bytes and the 6-byte Exif header; with "Acme X1",
        // "Jane Doe" and "(c) Jane Doe" (8 + 9 + 13 bytes) the TIFF part is 80 bytes, so the
        // length is 88 and the array holds 90 bytes.
        int length = 2 + 6 + tiff.position();
        java.nio.ByteBuffer app1 = java.nio.ByteBuffer.allocate(2 + length);
        // ByteBuffer writes big-endian by default, so the segment length is big-endian, as JPEG
        // markers need, while the TIFF data inside stays little-endian.
        app1.put((byte) 0xFF).put((byte) 0xE1).putShort((short) length).put("Exif\0\0".getBytes()).put(tiff.array(), 0, tiff.position());
        return app1.array();
    }

    @Test
    public void metadataOfAPhotoWithoutExifSaysSo() {
        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tap("img_icon_info");
        device.tap("info");
        // The photo opened is c.png, a PNG written without any EXIF.
        assertTrue(device.screen().contains("toast: \"No Metadata found\""));
    }

    @Test
    public void cancelClosesTheImportPanel() {
        // The panel was opened by the last tap in mainScreen.
        View panel = device.top().findViewById(ViewIds.import_photo_options);
        assertEquals(View.VISIBLE, panel.getVisibility());
        device.tap("tv_cancel");
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void withNoPhotoTheStartPanelWorksAfterTheWatermarkList() {
        // With the panel closed and no photo imported, the watermark list is opened and closed;
        // the start panel's import and watermark buttons must still work afterwards.
        device.tap("tv_cancel");
        device.tap("wa_start_watermarks");
        device.tap("tv_done");
        device.tap("wa_start_import");
        assertEquals(View.VISIBLE, device.find("import_photo_options").getVisibility());
        device.tap("tv_cancel");
        device.tap("wa_start_watermarks");
        assertTrue(device.top() instanceof WatermarkListingActivity);
    }
}
