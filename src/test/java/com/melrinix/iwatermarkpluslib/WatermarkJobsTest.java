// The watermark list, the create screen and the text watermark editor, used from the app's own
// screens: pick watermarks for the preview and keep them across a restart, open an editor for a
// new watermark, make and save a text watermark, and the editor's refusals; edit a saved one, drag
// it to a new place, and save a photo with it drawn in; cancel a new one and keep the earlier one.
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.drawable.ViewIds;
import app.watermark.PhotoQueue;

import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import device.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import watermark.ColorConverter;

/**
 * Every test starts on the main WatermarkActivity with one red photo and no server. Watermarks are
 * saved as .iwk4 XML files in the app's wmp folder, and ColorConverter.readXmlValue reads them
 * back; saved photos go under storage/Pictures/iWatermark+ Images.
 */
@RunWith(RobolectricTestRunner.class)
public class WatermarkJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Device device;

    @Before
    public void phone() throws Exception {
        File photos = tmp.newFolder("photos");
        StartTest.photo(new File(photos, "Camera"), "a.png", Color.RED, 1_700_000_000_000L);
        // Photos and app storage live in the temporary folder, so each test starts with no saved
        // photos.
        device = new Device(photos, tmp.newFolder("storage"));
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        // Get Started leads to the main WatermarkActivity, where newTextWatermark and openPhoto
        // begin.
        device.tap("btn_get_started");
    }

    /** The app is closed after each test, as the phone ends it, so its watermarks do not stay for the next. */
    @After
    public void close() {
        // At most five backs, stopping once no screen is left. The test at the end of the file
        // also calls this directly to end the app before starting it again.
        for (int i = 0; i < 5 && device.top() != null; i++) device.back();
    }

    private ListView list() {
        // The ids come from ViewIds constants rather than lookup by name.
        return device.top().findViewById(ViewIds.wm_lvWaterMarks);
    }

    private String title(int row) {
        // getChildAt counts only the rows on screen, so row is a position among the visible rows,
        // not in the adapter.
        return ((TextView) list().getChildAt(row).findViewById(ViewIds.watermark_item_title)).getText().toString();
    }

    /** The watermarks on the main screen's preview, by the name each was made from. */
    private List<String> preview() {
        ViewGroup frame = device.top().findViewById(ViewIds.wm_PhotoContainerFrameLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View v = frame.getChildAt(i);
            // Image watermarks report their file name. For text watermarks the text field is
            // compared against file names such as "Signed.iwk4" by the tests below, and other
            // children of the frame are skipped.
            if (v instanceof WMImageView) names.add(((WMImageView) v).fileName);
            if (v instanceof WMTextView) names.add(((WMTextView) v).text);
        }
        return names;
    }

    private static boolean drawsSomething(View v) {
        // The size is raised to at least 1 x 1 so a view not laid out yet does not make
        // createBitmap fail.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        for (int x = 0; x < b.getWidth(); x++) {
            // Any pixel that is not fully transparent counts, so the result is true as soon as one
            // is found.
            for (int y = 0; y < b.getHeight(); y++) if (Color.alpha(b.getPixel(x, y)) != 0) return true;
        }
        return false;
    }

    private String toast() {
        // String.valueOf turns a missing toast into the text "null", so an assertion fails on a
        // readable value rather than a NullPointerException.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** From the main screen: list, create, text; then the name and text and Done for the settings. */
    private void newTextWatermark(String name, String text) {
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        device.tap("tv_text_watermark");
        device.type("et_wm_name", name);
        device.type("et_wm_text", text);
        // This Done only moves the editor on to the settings; the caller taps tv_done again to
        // save.
        device.tap("tv_done");
    }

    @Test
    public void listShowsThumbnailsFiltersAndItsSelectionIsDrawnAndKeptAcrossARestart() throws Exception {
        // The list holds one row per file in the wmp folder, which is checked just below.
        File wmp = new File(Helper.getWmpFolder(device.app));
        device.tap("wa_start_watermarks");
        assertTrue(device.top() instanceof WatermarkListingActivity);
        assertEquals(wmp.list().length, list().getCount());
        for (int row = 0; row < list().getChildCount(); row++) {
            BitmapFactory.Options file = new BitmapFactory.Options();
            // With inJustDecodeBounds only the image size is read, giving the width the thumbnail
            // should show.
            file.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(new File(wmp, title(row) + ".png").getPath(), file);
            ImageView thumb = list().getChildAt(row).findViewById(ViewIds.img_text_watermark);
            // the thumbnails load in the background once the rows are drawn
            device.until(() -> thumb.getDrawable().getIntrinsicWidth() == file.outWidth);
            // The wait already checked the same thing; the assertion repeats it with the row title
            // as the message, so a timeout names the row.
            assertEquals(title(row), file.outWidth, thumb.getDrawable().getIntrinsicWidth());
        }

        // The search is not case-sensitive: "heart" leaves one row titled Heart.
        device.type("et_search", "heart");
        assertEquals(1, list().getCount());
        assertEquals("Heart", title(0));
        // The first tap selects Heart and the second clears it, so the check mark reads not
        // selected; the third tap selects it again.
        device.tap("swap_layout_id");
        device.tap("swap_layout_id");
        assertEquals("Watermark not selected", device.find("img_check_mark").getContentDescription().toString());
        device.tap("swap_layout_id");
        device.type("et_search", "COPY");
        assertEquals(2, list().getCount());
        String copyright = title(0) + ".png";
        assertTrue(copyright.equals("PhotoCopyright.png") || copyright.equals("Copyright.png"));
        device.tap("swap_layout_id");
        device.tap("tv_done");

        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals("2", ((TextView) device.find("tv_watermark_count")).getText().toString());
        assertEquals(List.of("Heart.png", copyright), preview());
        ViewGroup frame = device.top().findViewById(ViewIds.wm_PhotoContainerFrameLayout);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof WMImageView) assertTrue(drawsSomething(frame.getChildAt(i)));
        }

        // Back on the main screen closes the app, so the start below reads the kept selection and
        // not what was in memory.
        device.back();
        assertNull(device.top());
        device.start("WatermarkActivity", Collections.emptyMap());
        assertEquals(List.of("Heart.png", copyright), preview());
        assertEquals("2", ((TextView) device.find("tv_watermark_count")).getText().toString());
    }

    @Test
    public void createOffersOneChoicePerKindAndEachOpensANewWatermarkInItsEditor() throws Exception {
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        assertTrue(device.top() instanceof CreateWatermarkActivity);
        ViewGroup choices = device.top().findViewById(ViewIds.ll_create_wm);
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            // Only rows with a click listener are choices, and each choice's label is its second
            // child.
            if (row.hasOnClickListeners()) kinds.add(((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
        }
        assertEquals(List.of("Text", "Arc Text", "Banner", "Graphic", "Signature", "QR Code", "Vector",
                "Metadata", "StegoMark", "Resize Photo"), kinds);

        device.tap("tv_text_watermark");
        assertTrue(device.top() instanceof TextWatermarkActivity);
        // With no "edit" extra the editor opens for a new watermark, with the default name and
        // empty text.
        assertNull(device.top().getIntent().getStringExtra("edit"));
        assertEquals("Text Watermark", ((TextView) device.find("et_wm_name")).getText().toString());
        assertEquals("", ((TextView) device.find("et_wm_text")).getText().toString());
        // Cancel returns to the main screen, which is why the next step taps the watermarks button
        // again.
        device.tap("tv_cancel");

        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        device.tap("tv_arc_create_watermark");
        assertTrue(device.top() instanceof ArcTextWatermarkActivity);
        assertNull(device.top().getIntent().getStringExtra("edit"));
    }

    @Test
    public void textEditorMakesAWatermarkThatIsSavedShownOnThePreviewAndListed() throws Exception {
        newTextWatermark("Signed", "Photo by Ann");
        // the symbol bar shows while the text is edited
        device.tap("tv_wm_text");
        device.tap("btn_copy_right");
        device.tap("btn_register");
        device.tap("btn_return");
        device.tap("btn_trademark");
        device.tap("btn_wm_color_value");
        assertTrue(device.top() instanceof ColorSelectionActivity);
        // Whatever this button is, the saved foreground colour is checked below to start with pure
        // blue in RGB.
        device.tap("color_btn_13");
        device.tap("tv_done");
        device.type("et_size_value", "40");
        // A drag of 100 to the left reaches the slider's low end, so the angle reads exactly -180.
        device.drag("sb_wm_angle", -100, 0);
        assertEquals("-180", ((TextView) device.find("et_angle_value")).getText().toString());
        // A shorter drag leaves the opacity strictly between 0 and 100, so any value in between is
        // read back and compared.
        device.drag("sb_wm_opacity", -40, 0);
        int opacity = Integer.parseInt(((TextView) device.find("tv_opacity_value")).getText().toString());
        assertTrue(opacity > 0 && opacity < 100);
        device.tap("tv_done");

        assertTrue(device.top() instanceof WatermarkActivity);
        File saved = new File(device.app.getFilesDir(), "wmp/Signed.iwk4");
        assertTrue(saved.exists());
        assertEquals("text", ColorConverter.readXmlValue(saved.getPath(), "WMType"));
        assertEquals("Signed", ColorConverter.readXmlValue(saved.getPath(), "Name"));
        assertEquals("Photo by Ann©®\n™", ColorConverter.readXmlValue(saved.getPath(), "string_UTF8TEXT"));
        assertEquals("40", ColorConverter.readXmlValue(saved.getPath(), "textFontSize"));
        assertTrue(ColorConverter.readXmlValue(saved.getPath(), "foregroundColorRGBA").startsWith("RGBA:0.000000,0.000000,1.000000"));
        // Rotation is not stored as shown: the file keeps ColorConverter.invertAngle of the
        // editor's angle.
        assertEquals(ColorConverter.invertAngle(-180), ColorConverter.readXmlValue(saved.getPath(), "rotation"));
        // The file keeps opacity as a fraction. Times 100 it must be within 1 of the shown
        // percent; for example 0.63 gives 63.
        assertEquals(opacity, Float.parseFloat(ColorConverter.readXmlValue(saved.getPath(), "opacity")) * 100, 1);
        assertEquals(List.of("Signed.iwk4"), preview());

        device.tap("wa_btn_watermarks");
        // A new watermark comes first in the list.
        assertEquals("Signed", title(0));
    }

    @Test
    public void textEditorRefusesAnEmptyNameOrTextAndLeavesNothingOnThePreview() throws Exception {
        newTextWatermark("", "Photo by Ann");
        assertEquals("Please enter a watermark name.", toast());
        // A disabled size slider shows that the editor stayed on the name and text and did not
        // reach the settings.
        assertFalse(device.find("sb_wm_size").isEnabled());
        device.type("et_wm_name", "Signed");
        device.type("et_wm_text", "");
        device.tap("tv_done");
        assertEquals("Please enter the watermark text.", toast());
        assertFalse(device.find("sb_wm_size").isEnabled());

        device.tap("tv_cancel");
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals(List.of(), preview());
        // Cancel after two refusals leaves nothing on the preview and writes no file.
        assertFalse(new File(device.app.getFilesDir(), "wmp/Signed.iwk4").exists());
    }

    @Test
    public void textEditorRefusesANameAlreadyTakenAndKeepsTheSavedWatermark() throws Exception {
        newTextWatermark("Signed", "First");
        device.tap("tv_done");
        newTextWatermark("Signed", "Second");
        device.tap("tv_done");
        // A second new watermark with a taken name is refused; the editor stays open and the first
        // file's text is left as it was.
        assertEquals("Watermark Signed already exists.", toast());
        assertTrue(device.top() instanceof TextWatermarkActivity);
        File saved = new File(device.app.getFilesDir(), "wmp/Signed.iwk4");
        assertEquals("First", ColorConverter.readXmlValue(saved.getPath(), "string_UTF8TEXT"));
    }

    private String field(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private String saved(String name, String key) {
        // Reads one key from the named file in the app's wmp folder.
        return ColorConverter.readXmlValue(new File(device.app.getFilesDir(), "wmp/" + name).getPath(), key);
    }

    /** The text watermark on the main screen's preview. */
    private WMTextView textOnPreview() {
        ViewGroup frame = device.top().findViewById(ViewIds.wm_PhotoContainerFrameLayout);
        // Returns the first visible text watermark, or null when there is none.
        for (int i = 0; i < frame.getChildCount(); i++) if (frame.getChildAt(i) instanceof WMTextView && frame.getChildAt(i).getVisibility() == View.VISIBLE) return (WMTextView) frame.getChildAt(i);
        return null;
    }

    /** A finger put down and lifted on the middle of a watermark on the preview, at time t. */
    private void touch(View wm, long t) {
        ViewGroup frame = (ViewGroup) wm.getParent();
        // getLeft and getTop are relative to the frame, so the middle point is in the frame's own
        // coordinates, the ones dispatchTouchEvent expects.
        float x = wm.getLeft() + wm.getWidth() / 2f, y = wm.getTop() + wm.getHeight() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up on the same point, 50 ms apart, make one tap with no movement.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void doubleTap(View wm) {
        long t = SystemClock.uptimeMillis();
        touch(wm, t);
        // The second tap starts 150 ms after the first, so the frame can count the two as a double
        // tap; settle() then lets the editor open.
        touch(wm, t + 150);
        device.settle();
    }

    private void assertEditorShows(String name, String text, String size, String angle) {
        assertTrue(device.top() instanceof TextWatermarkActivity);
        // The "edit" extra of "1" marks the editor as opened on a saved watermark rather than a
        // new one.
        assertEquals("1", device.top().getIntent().getStringExtra("edit"));
        assertEquals(name, field("et_wm_name"));
        assertEquals(text, field("et_wm_text"));
        assertEquals(size, field("et_size_value"));
        assertEquals(angle, field("et_angle_value"));
    }

    @Test
    public void editOpensTheSavedTextWatermarkFromTheListTheEditButtonAndADoubleTapAndDoneOverwritesIt() throws Exception {
        newTextWatermark("Signed", "Photo by Ann");
        device.type("et_size_value", "40");
        // A short drag gives some angle other than 0. Its exact value is read from the field and
        // used as the expected value from here on.
        device.drag("sb_wm_angle", -20, 0);
        String angle = field("et_angle_value");
        assertFalse(angle.equals("0"));
        device.tap("tv_done");
        device.back();
        // Ending and starting the app again makes every later edit read the watermark from its
        // file.
        device.start("WatermarkActivity", Collections.emptyMap());

        device.tap("wa_btn_watermarks");
        device.tap("img_watermark_settings");
        assertEditorShows("Signed", "Photo by Ann", "40", angle);
        device.type("et_wm_text", "By Bob");
        device.tap("tv_done");
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals(List.of("Signed.iwk4"), preview());
        assertEquals("By Bob", textOnPreview().getText().toString());
        assertEquals("By Bob", saved("Signed.iwk4", "string_UTF8TEXT"));
        assertEquals("40", saved("Signed.iwk4", "textFontSize"));
        assertEquals(ColorConverter.invertAngle(Integer.parseInt(angle)), saved("Signed.iwk4", "rotation"));
        // Only one file starts with "Signed", so Done overwrote the watermark instead of adding a
        // copy.
        assertEquals(1, new File(device.app.getFilesDir(), "wmp").list((d, n) -> n.startsWith("Signed")).length);

        doubleTap(textOnPreview());
        assertEditorShows("Signed", "By Bob", "40", angle);
        // After cancel, the settings button opens the same saved values again.
        device.tap("tv_cancel");
        device.tap("img_watermark_settings");
        assertEditorShows("Signed", "By Bob", "40", angle);
    }

    @Test
    public void editRefusesEmptyTextAndATakenNameAndANewNameSavesANewWatermarkInTheOldOnesPlace() throws Exception {
        newTextWatermark("Other", "Taken");
        device.tap("tv_done");
        newTextWatermark("Signed", "Photo by Ann");
        device.tap("tv_done");
        device.tap("wa_btn_watermarks");
        device.tap("img_watermark_settings");
        // Editing is refused the same as making a new one: empty text gives the same toast.
        device.type("et_wm_text", "");
        device.tap("tv_done");
        assertEquals("Please enter the watermark text.", toast());
        device.type("et_wm_text", "By Bob");
        device.type("et_wm_name", "Other");
        device.tap("tv_done");
        // A taken name during an edit gets a shorter message than for a new watermark, and neither
        // file changes.
        assertEquals("Other already exists.", toast());
        assertTrue(device.top() instanceof TextWatermarkActivity);
        assertEquals("Taken", saved("Other.iwk4", "string_UTF8TEXT"));
        assertEquals("Photo by Ann", saved("Signed.iwk4", "string_UTF8TEXT"));

        device.type("et_wm_name", "Renamed");
        device.tap("tv_done");
        assertEquals("By Bob", saved("Renamed.iwk4", "string_UTF8TEXT"));
        // The renamed watermark takes the old one's place on the preview, after Other, and the
        // count stays 2.
        assertEquals(List.of("Other.iwk4", "Renamed.iwk4"), preview());
        assertEquals("2", field("tv_watermark_count"));
    }

    @Test
    public void dragMovesTheSelectedWatermarkAndItsNewPlaceIsWrittenBackAndKept() throws Exception {
        newTextWatermark("Signed", "Photo by Ann");
        device.tap("tv_done");
        // opened again, the kept watermark is the selected one
        device.back();
        // After the restart the kept watermark is selected, so a drag anywhere on the frame moves
        // it.
        device.start("WatermarkActivity", Collections.emptyMap());
        WMTextView wm = textOnPreview();
        int x = wm.getLeft(), y = wm.getTop();
        device.drag("wm_PhotoContainerFrameLayout", 100, 60);
        // The move matches the drag in pixels: 100 right and 60 down.
        assertEquals(x + 100, wm.getLeft());
        assertEquals(y + 60, wm.getTop());
        // offsetX and offsetY in the file equal the new left and top, and no save was tapped.
        assertEquals(x + 100, Integer.parseInt(saved("Signed.iwk4", "offsetX")));
        assertEquals(y + 60, Integer.parseInt(saved("Signed.iwk4", "offsetY")));

        device.back();
        device.start("WatermarkActivity", Collections.emptyMap());
        assertEquals(x + 100, textOnPreview().getLeft());
        assertEquals(y + 60, textOnPreview().getTop());
    }

    /** An 800 x 600 grey JPEG whose EXIF names a camera model and an artist, newest in the photos. */
    private void photoWithExif() throws Exception {
        File shot = new File(tmp.getRoot(), "photos/Trips/shot.jpg");
        shot.getParentFile().mkdirs();
        // Grey pixels are (136,136,136); with a red channel under 180 they never pass the red test
        // in red().
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        try (OutputStream o = new FileOutputStream(shot)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, o);
        }
        byte[] jpeg = Files.readAllBytes(shot.toPath());
        try (OutputStream o = new FileOutputStream(shot)) {
            // The first two bytes are the JPEG start-of-image marker; the EXIF segment from
            // MainScreenTest.exifSegment goes right after it and the rest of the file follows. The
            // two tag ids pair with the two strings in order, and the save test reads them back as
            // model and artist.
            o.write(jpeg, 0, 2);
            o.write(MainScreenTest.exifSegment(new int[]{0x0110, 0x013b}, "Acme X1", "Jane Doe"));
            o.write(jpeg, 2, jpeg.length - 2);
        }
        // 300,000 ms after the Camera photo's time, so this photo is the newest.
        shot.setLastModified(1_700_000_300_000L);
    }

    /** How many pixels of the rectangle (cut to the photo) are the watermark's red rather than the photo's grey. */
    private static int red(Bitmap b, float left, float top, float right, float bottom) {
        int n = 0;
        // The rectangle is clipped to the bitmap, so a watermark box that reaches past an edge
        // counts only what is inside.
        for (int x = (int) Math.max(0, left); x < Math.min(b.getWidth(), right); x++) {
            for (int y = (int) Math.max(0, top); y < Math.min(b.getHeight(), bottom); y++) {
                int c = b.getPixel(x, y);
                // The loose bounds allow for JPEG colour shifts while still keeping out the grey
                // photo.
                if (Color.red(c) > 180 && Color.green(c) < 90 && Color.blue(c) < 90) n++;
            }
        }
        return n;
    }

    @Test
    public void saveWritesThePhotoWithItsWatermarkDrawnAtItsPlaceAndItsExifAndOffersToStayOrFinish() throws Exception {
        photoWithExif();
        // The photo is opened before the watermark is made, so the preview shows it and the save
        // writes shot.jpg.
        openPhoto();
        newTextWatermark("Signed", "Photo by Ann");
        // At 90 degrees the text stands a quarter turn about its middle; the box for counting red
        // below swaps width and height to match.
        device.type("et_angle_value", "90");
        device.tap("tv_done");
        WMTextView wm = textOnPreview();
        // One touch selects the new watermark, so the drag after it moves this one.
        touch(wm, SystemClock.uptimeMillis());
        device.settle();
        device.drag("wm_PhotoContainerFrameLayout", 100, 60);

        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        File out = new File(tmp.getRoot(), "storage/Pictures/iWatermark+ Images/shot.jpg");
        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        assertEquals(800, saved.getWidth());
        assertEquals(600, saved.getHeight());
        // the preview shows the photo scaled down; the watermark turned a quarter about its middle
        float scale = 800f / device.find("wm_imgPhoto").getWidth();
        float x = (wm.getLeft() + wm.getWidth() / 2f) * scale, y = (wm.getTop() + wm.getHeight() / 2f) * scale;
        // The turned watermark is as wide as the view is high and as high as it is wide, scaled
        // and widened by 3 photo pixels on each side.
        float halfWidth = wm.getHeight() / 2f * scale + 3, halfHeight = wm.getWidth() / 2f * scale + 3;
        int inPlace = red(saved, x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        assertTrue(inPlace > 500);
        // All the red in the photo falls inside that box, so the watermark was drawn only at its
        // place.
        assertEquals(inPlace, red(saved, 0, 0, 800, 600));
        android.media.ExifInterface exif = new android.media.ExifInterface(out.getPath());
        assertEquals("Acme X1", exif.getAttribute(android.media.ExifInterface.TAG_MODEL));
        assertEquals("Jane Doe", exif.getAttribute(android.media.ExifInterface.TAG_ARTIST));
        // The media scanner was given the saved path, and MediaStore has one row with that name
        // and folder.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out.getPath()));
        android.database.Cursor row = device.media.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_display_name = ? AND bucket_display_name = ?", new String[]{"shot.jpg", "iWatermark+ Images"}, null);
        assertEquals(1, row.getCount());

        assertEquals("Photo watermarked", field("tvSaveDialogTitle"));
        device.tap("btnStayOn");
        // Stay keeps the photo in the queue, so a second save finds it and writes shot(1).jpg
        // rather than replacing shot.jpg.
        assertEquals(1, PhotoQueue.getCount());
        assertEquals("1", field("tv_selected_images_count"));
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        assertTrue(new File(tmp.getRoot(), "storage/Pictures/iWatermark+ Images/shot(1).jpg").exists());
        device.tap("btnSaveWatermark");
        // The other button empties the queue and returns to the main screen.
        assertEquals(0, PhotoQueue.getCount());
        assertTrue(device.top() instanceof WatermarkActivity);
    }

    /** The red columns (first, last) of a bitmap, or -1, -1 if none is red. */
    private static int[] redColumns(Bitmap b) {
        int first = -1, last = -1;
        for (int x = 0; x < b.getWidth(); x++) {
            // Each column is a one-pixel-wide strip; for example, a column is red if any pixel
            // down its height passes red().
            if (red(b, x, 0, x + 1, b.getHeight()) > 0) {
                if (first < 0) first = x;
                last = x;
            }
        }
        return new int[]{first, last};
    }

    @Test
    public void cancellingANewTextWatermarkLeavesTheSelectedOneWholeDraggableAndKeptWhereItIsDragged() throws Exception {
        newTextWatermark("Signed", "By Ann");
        device.tap("tv_done");
        // opened again, the kept watermark is the selected one
        device.back();
        // Starting again makes Signed the selected watermark; the photo is added and opened only
        // after that.
        device.start("WatermarkActivity", Collections.emptyMap());
        photoWithExif();
        openPhoto();
        WMTextView wm = textOnPreview();
        int x = wm.getLeft(), y = wm.getTop();

        newTextWatermark("Other", "Second");
        // Cancelling a new watermark must leave the preview with only Signed, still selected, as
        // the drag below checks.
        device.tap("tv_cancel");
        assertEquals(List.of("Signed.iwk4"), preview());
        device.drag("wm_PhotoContainerFrameLayout", 100, 60);
        assertEquals(x + 100, wm.getLeft());
        assertEquals(y + 60, wm.getTop());
        assertEquals(x + 100, Integer.parseInt(saved("Signed.iwk4", "offsetX")));
        assertEquals(y + 60, Integer.parseInt(saved("Signed.iwk4", "offsetY")));

        // Drawing the view into a bitmap of its own size gives its red columns relative to its
        // left edge.
        Bitmap shown = Bitmap.createBitmap(wm.getWidth(), wm.getHeight(), Bitmap.Config.ARGB_8888);
        wm.draw(new Canvas(shown));
        int[] onPreview = redColumns(shown);
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        int[] inPhoto = redColumns(BitmapFactory.decodeFile(new File(tmp.getRoot(), "storage/Pictures/iWatermark+ Images/shot.jpg").getPath()));
        float scale = 800f / device.find("wm_imgPhoto").getWidth();
        // In the saved photo the first and last red columns must sit at the view's left plus those
        // columns, scaled to the photo, within two preview pixels.
        assertEquals((wm.getLeft() + onPreview[0]) * scale, inPhoto[0], 2 * scale);
        assertEquals((wm.getLeft() + onPreview[1]) * scale, inPhoto[1], 2 * scale);

        device.tap("btnSaveWatermark");
        device.back();
        device.start("WatermarkActivity", Collections.emptyMap());
        assertEquals(x + 100, textOnPreview().getLeft());
        assertEquals(y + 60, textOnPreview().getTop());
    }

    /** The red rows (first, last) of a bitmap, or -1, -1 if none is red. */
    private static int[] redRows(Bitmap b) {
        int first = -1, last = -1;
        // Same as redColumns, with one-pixel-high strips across the full width.
        for (int y = 0; y < b.getHeight(); y++) {
            if (red(b, 0, y, b.getWidth(), y + 1) > 0) {
                if (first < 0) first = y;
                last = y;
            }
        }
        return new int[]{first, last};
    }

    /** Opens the first photo of the first folder from the main screen's Import. */
    private void openPhoto() {
        device.tap("wa_btn_import");
        device.tap("tv_open_photo");
        // The first tap opens the first folder and the second opens its first photo; shot.jpg is
        // the one the save tests write.
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aTextWatermarkKeptAcrossARestartShowsItsWholeTextNoHigherOnThePreviewAndInTheSavedPhoto() throws Exception {
        photoWithExif();
        openPhoto();
        newTextWatermark("Signed", "By Ann");
        device.tap("tv_done");
        // The top of the drawn text on the preview, in frame coordinates, found from the first red
        // row of what GraphicsJobsTest.drawn gives for the view.
        int top = textOnPreview().getTop() + redRows(GraphicsJobsTest.drawn(textOnPreview()))[0];
        int[] shown = redColumns(GraphicsJobsTest.drawn(textOnPreview()));
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        File first = new File(tmp.getRoot(), "storage/Pictures/iWatermark+ Images/shot.jpg");
        int[] inFirst = redColumns(BitmapFactory.decodeFile(first.getPath()));
        // the whole text at Left - Top, none of its first glyph past the photo's edge
        assertEquals((shown[1] - shown[0]) * 800f / device.find("wm_imgPhoto").getWidth(), inFirst[1] - inFirst[0], 3);
        // Deleting the first save lets the next save write shot.jpg again instead of shot(1).jpg.
        first.delete();
        // Ending the app here makes the watermark come back from its file when the app starts
        // again.
        close();
        device.start("WatermarkActivity", Collections.emptyMap());
        openPhoto();

        WMTextView wm = textOnPreview();
        int[] columns = redColumns(GraphicsJobsTest.drawn(wm)), rows = redRows(GraphicsJobsTest.drawn(wm));
        // The red span is within 20 pixels of the measured text width, so the whole text is drawn
        // after the restart.
        assertEquals(wm.getPaint().measureText("By Ann"), columns[1] - columns[0], 20);
        // The text may not start more than 2 pixels higher than before the restart.
        assertTrue(wm.getTop() + rows[0] >= top - 2);
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        Bitmap saved = BitmapFactory.decodeFile(new File(tmp.getRoot(), "storage/Pictures/iWatermark+ Images/shot.jpg").getPath());
        float scale = 800f / device.find("wm_imgPhoto").getWidth();
        assertEquals((columns[1] - columns[0]) * scale, redColumns(saved)[1] - redColumns(saved)[0], 3 * scale);
        assertEquals((wm.getTop() + rows[0]) * scale, redRows(saved)[0], 2 * scale);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aDraggedTextWatermarkDeselectedAndSelectedAgainIsWholeAtItsDraggedPlaceOnThePreviewAndInTheSavedPhoto() throws Exception {
        photoWithExif();
        openPhoto();
        newTextWatermark("Signed", "By Jane Doe");
        // The watermark is centred both ways before saving, so it starts away from every edge.
        device.tap("tv_position_value");
        device.tap("tv_horz_center");
        device.tap("tv_vert_center");
        device.tap("tv_done");
        device.tap("tv_done");
        WMTextView wm = textOnPreview();
        int x = wm.getLeft(), y = wm.getTop();
        // The drag starts on the watermark's own text, and the view moves by exactly the drag.
        device.drag("By Jane Doe", -120, 100);
        assertEquals(x - 120, wm.getLeft());
        assertEquals(y + 100, wm.getTop());

        device.tap("wa_btn_watermarks");
        // Two taps clear the selection and select it again, and Done rebuilds the preview from it.
        device.tap("swap_layout_id");
        device.tap("swap_layout_id");
        device.tap("tv_done");
        // Read again after the list closes, and it must still be at the dragged place.
        wm = textOnPreview();
        assertEquals(x - 120, wm.getLeft());
        assertEquals(y + 100, wm.getTop());
        int[] columns = redColumns(GraphicsJobsTest.drawn(wm)), rows = redRows(GraphicsJobsTest.drawn(wm));
        // The red width is within 20 pixels of the measured text, so the reselected watermark is
        // drawn whole.
        assertEquals(wm.getPaint().measureText("By Jane Doe"), columns[1] - columns[0], 20);
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        Bitmap saved = BitmapFactory.decodeFile(new File(tmp.getRoot(), "storage/Pictures/iWatermark+ Images/shot.jpg").getPath());
        float scale = 800f / device.find("wm_imgPhoto").getWidth();
        // All four red edges in the saved photo must match the preview's, scaled, within two
        // preview pixels.
        assertEquals((wm.getLeft() + columns[0]) * scale, redColumns(saved)[0], 2 * scale);
        assertEquals((wm.getLeft() + columns[1]) * scale, redColumns(saved)[1], 2 * scale);
        assertEquals((wm.getTop() + rows[0]) * scale, redRows(saved)[0], 2 * scale);
        assertEquals((wm.getTop() + rows[1]) * scale, redRows(saved)[1], 2 * scale);
    }
}
