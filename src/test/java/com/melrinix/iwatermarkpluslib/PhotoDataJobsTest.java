// The metadata, stegomark and resize-photo watermarks, used from the app's own screens: make each in
// its editor, select it, save a photo and read back what the saved photo carries.
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.drawable.ViewIds;
import app.watermark.PhotoQueue;

import device.Device;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import watermark.ColorConverter;

/**
 * Each test starts from freshProcess and a single camera photo, so saved watermark files and
 * selections do not carry over from other tests.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDataJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Device device;
    /**
     * The app's output folder; save() expects the saved photo in it.
     */
    File storage;

    /** The app's shared state as a newly started process has it (the tests share one process). */
    private static void freshProcess() {
        // These static fields outlive a test; clearing them before the device starts means the app
        // sees no watermarks, colour names, group selections, banners, selected metadata,
        // stegomark or resize watermark, and no queued photos.
        WatermarkActivity.clearAllWatermarks();
        WatermarkActivity.colorNames.clear();
        WatermarkActivity.selectedGroupWatermarks.clear();
        WatermarkActivity.bannerTexts = null;
        WatermarkActivity.applySettingsOnLoad = false;
        WatermarkListingActivity.selectedMetadata = "";
        WatermarkListingActivity.selectedStegomark = "";
        WatermarkListingActivity.selectedResizePhoto = "";
        PhotoQueue.clear();
    }

    @Before
    public void phone() throws Exception {
        freshProcess();
        // The only photo the app can import at the start is IMG_0001.jpg in this Camera album.
        File camera = tmp.newFolder("photos", "Camera");
        Bitmap b = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 160; x++) {
            // a red left half and a green right half, both with a fine texture
            for (int y = 0; y < 120; y++) {
                // grain runs from 0 to 39, so a red-half pixel has red 176 to 215 and green and
                // blue 0 to 39; at x = 1, y = 1 grain is 90 % 40 = 10, giving (205, 10, 10). Each
                // channel thus stays clearly above or below the 128 threshold used by near().
                int grain = (x * 37 + y * 53) % 40;
                b.setPixel(x, y, x < 80 ? Color.rgb(215 - grain, grain, grain) : Color.rgb(grain, 215 - grain, grain));
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // a camera's photo: its EXIF names the camera and the camera's owner
        try (OutputStream o = new FileOutputStream(new File(camera, "IMG_0001.jpg"))) {
            o.write(jpeg.toByteArray(), 0, 2);
            // The EXIF block goes directly after the JPEG start marker; its two tag ids pair with
            // the model "Acme X1" and the owner "Cam Owner", which the saved photo must keep or
            // replace.
            o.write(MainScreenTest.exifSegment(new int[]{0x0110, 0x013b}, "Acme X1", "Cam Owner"));
            o.write(jpeg.toByteArray(), 2, jpeg.size() - 2);
        }
        // Fixes the file's time so it sorts older than the photo the tests save later.
        new File(camera, "IMG_0001.jpg").setLastModified(1_700_000_000_000L);
        storage = tmp.newFolder("storage");
        // The same path as the photos folder made above, passed in as the folder the device's
        // gallery reads.
        device = new Device(tmp.getRoot().toPath().resolve("photos").toFile(), storage);
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        device.tap("btn_get_started");
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** Imports the newest photo: the saved one once there is one (its album is then listed first). */
    private void openPhoto() {
        // The start panel's import button is shown only before a photo is on the main screen;
        // after that the bottom bar's button is used.
        device.tap(device.find("wa_start_import").isShown() ? "wa_start_import" : "wa_btn_import");
        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
    }

    /** Saves the photo on the main screen; the saved file. */
    private File save() {
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        device.tap("btnSaveWatermark");
        // The saved copy keeps the source file's name in the app's Pictures folder under storage;
        // the caller checks whether it exists.
        return new File(storage, "Pictures/iWatermark+ Images/IMG_0001.jpg");
    }

    private String toast() {
        // String.valueOf turns a missing toast into the text "null", so a comparison fails with a
        // message instead of a NullPointerException.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private String saved(String name, String key) {
        // Reads one key from the watermark file the editor wrote, under the app's files directory
        // at wmp/<name>.iwk4.
        return ColorConverter.readXmlValue(new File(device.app.getFilesDir(), "wmp/" + name + ".iwk4").getPath(), key);
    }

    /** From the main screen: list, create, then the kind's row of the create screen. */
    private void create(String choice) {
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        device.tap(choice);
    }

    /** The app is closed after each test, as the phone ends it, so its watermarks do not stay for the next. */
    @After
    public void close() {
        // Backs out at most five times and stops once no activity is on top.
        for (int i = 0; i < 5 && device.top() != null; i++) device.back();
    }

    @Test
    public void metadataEditorPutsSymbolsInTheFieldInFocusSavesAndReloadsTheWatermark() throws Exception {
        create("img_metadata_lock");
        assertTrue(device.top() instanceof MetadataWatermarkActivity);
        assertEquals("Metadata", text("et_name"));
        device.type("et_name", "Credits");
        device.type("et_author", "Ann Lee");
        device.type("et_copyright", "2024 Ann");
        device.tap("btn_copy_right");
        device.tap("btn_trademark");
        device.type("et_keywords", "sea, sun");
        device.type("et_comments", "Shot");
        // The focus is now on the comments field, so ® and the line break from btn_return end up
        // there, giving "Shot®\n".
        device.tap("btn_register");
        device.tap("btn_return");
        device.tap("tv_done");

        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals("metadata", saved("Credits", "WMType"));
        assertEquals("Ann Lee", saved("Credits", "Author"));
        assertEquals("2024 Ann\u00a9\u2122", saved("Credits", "Copyright"));
        assertEquals("sea, sun", saved("Credits", "Keywords"));
        assertEquals("Shot\u00ae\n", saved("Credits", "Comments"));

        device.tap("wa_btn_watermarks");
        assertEquals("Credits", text("watermark_item_title"));
        device.tap("img_watermark_settings");
        assertTrue(device.top() instanceof MetadataWatermarkActivity);
        // The settings button opens the editor with the extra edit set to "1", and the fields are
        // filled from the saved file.
        assertEquals("1", device.top().getIntent().getStringExtra("edit"));
        assertEquals("Credits", text("et_name"));
        assertEquals("2024 Ann\u00a9\u2122", text("et_copyright"));
        assertEquals("Shot\u00ae\n", text("et_comments"));
    }

    @Test
    public void metadataEditorRefusesAnEmptyNameOrATakenOne() throws Exception {
        create("img_metadata_lock");
        device.type("et_name", "Credits");
        device.type("et_author", "Ann");
        // Saves a first watermark named Credits with author Ann, so the second attempt below
        // reuses a taken name.
        device.tap("tv_done");
        create("img_metadata_lock");
        // Clearing the name hides Done, so an empty name cannot be saved at all.
        device.type("et_name", "");
        device.type("et_author", "Bo");
        // an emptied name takes Done away
        assertFalse(device.find("tv_done").isShown());
        device.type("et_name", "Credits");
        device.tap("tv_done");
        // A taken name is refused with a toast, the editor stays open and the first file keeps its
        // author.
        assertEquals("Watermark file Credits already exists", toast());
        assertTrue(device.top() instanceof MetadataWatermarkActivity);
        assertEquals("Ann", saved("Credits", "Author"));
    }

    @Test
    public void savedPhotoCarriesTheMetadataWithItsTagsFilledAndPhotoInfoReadsIt() throws Exception {
        openPhoto();
        create("img_metadata_lock");
        device.type("et_author", "Ann Lee");
        device.type("et_copyright", "2024 Ann");
        device.tap("btn_copy_right");
        device.type("et_keywords", "sea, sun");
        device.type("et_comments", "Shot");
        device.tap("btn_trademark");
        device.tap("btn_insert_tag");
        assertTrue(device.top() instanceof TagInsertionActivity);
        device.tap("file_name_layout");
        // The file-name tag is added as " %fname ", with a space on each side, after the text
        // already in the field.
        assertEquals("Shot\u2122 %fname ", text("et_comments"));
        device.tap("tv_done");
        File photo = save();
        // the XP tags hold UTF-16LE text, as other programs read them
        JpegImageMetadata exif = (JpegImageMetadata) Sanselan.getMetadata(photo);
        // The XP tags store text as bytes, and they are decoded here as UTF-16LE.
        assertEquals("sea, sun", new String((byte[]) exif.findEXIFValue(ExifTagConstants.EXIF_TAG_XPKEYWORDS).getValue(), "UTF-16LE"));
        // On save, %fname is replaced by the source file's name, and the trailing space is kept.
        assertEquals("Shot\u2122 IMG_0001.jpg ", new String((byte[]) exif.findEXIFValue(ExifTagConstants.EXIF_TAG_XPCOMMENT).getValue(), "UTF-16LE"));

        // The saved photo is newer than the camera photo and its album is listed first, so
        // openPhoto now picks the saved copy.
        openPhoto();
        device.tap("img_icon_info");
        assertEquals("sea, sun", text("tv_keywords"));
        device.tap("tv_image");
        // The camera model comes from the source photo's EXIF, while the author shown is the one
        // the watermark wrote in place of "Cam Owner".
        assertEquals("Acme X1", text("tv_camera_model"));
        device.tap("tv_credit");
        assertEquals("Ann Lee", text("tv_aut"));
        assertEquals("2024 Ann\u00a9", text("tv_copyright"));
        // The info screen shows the comment without the trailing space that is stored in the EXIF.
        assertEquals("Shot\u2122 IMG_0001.jpg", text("tv_comments"));
    }

    @Test
    public void photoInfoShowsKeywordsWithAColonWholeAndTheCommentsApart() throws Exception {
        openPhoto();
        create("img_metadata_lock");
        device.type("et_keywords", "Paris: Louvre");
        device.type("et_comments", "Shot");
        device.tap("tv_done");
        save();

        openPhoto();
        device.tap("img_icon_info");
        assertEquals("Paris: Louvre", text("tv_keywords"));
        device.tap("tv_credit");
        assertEquals("Shot", text("tv_comments"));
    }

    @Test
    public void stegomarkHidesTheTextInTheSavedPhotoAndPhotoInfoFindsItWithThePassword() throws Exception {
        // Checking the unmarked camera photo first gives the test's no-mark message as a baseline.
        openPhoto();
        device.tap("img_icon_info");
        device.tap("tv_stegomark");
        device.tap("btn_detect");
        assertEquals("No stegomark was found in this photo.", toast());
        device.tap("tv_done");

        create("img_stegomark_lock");
        assertTrue(device.top() instanceof StegomarkActivity);
        device.type("et_name", "Hidden");
        device.type("et_text", "Owned by Ann");
        device.tap("btn_copy_right");
        device.tap("btn_insert_tag");
        device.tap("file_name_layout");
        // The tag is checked and then typed over, so the hidden text is plain and has no %fname to
        // replace.
        assertEquals("Owned by Ann\u00a9 %fname ", text("et_text"));
        device.type("et_text", "Owned by Ann\u00a9");
        device.type("et_password", "tulip");
        device.tap("tv_done");
        assertEquals("stegomark", saved("Hidden", "WMType"));
        assertEquals("Owned by Ann\u00a9", saved("Hidden", "Text"));
        assertEquals("tulip", saved("Hidden", "Password"));
        assertTrue(save().exists());

        openPhoto();
        device.tap("img_icon_info");
        device.tap("tv_stegomark");
        device.type("et_password", "rose");
        device.tap("btn_detect");
        // A wrong password leaves the text field empty and shows a toast rather than showing
        // garbled text.
        assertEquals("", text("et_text"));
        assertEquals("The password is wrong.", toast());
        device.type("et_password", "tulip");
        device.tap("btn_detect");
        assertEquals("Owned by Ann\u00a9", text("et_text"));
    }

    /** Taps the create screen's row that shows this label. */
    private void tapChoice(String label) {
        // Rows are matched by the text of their second child, so the search depends on the layout
        // of the create screen's rows.
        ViewGroup choices = (ViewGroup) device.find("ll_create_wm");
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            // Rows with fewer than two children are skipped; a second child that is not a TextView
            // fails with a cast error, and every row whose label matches is clicked.
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1
                    && label.equals(((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString())) row.performClick();
        }
        // Lets the activity started by the click come to the top before the caller checks it.
        device.settle();
    }

    /** Whether the pixel is mostly of the colour's one channel (red, green or blue). */
    private static boolean near(int pixel, int color) {
        int[] p = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
        int[] c = {Color.red(color), Color.green(color), Color.blue(color)};
        // Each channel the colour uses must be above 128 in the pixel, and each it lacks must be
        // at or below 128. BLUE (0, 0, 255) needs red and green ≤ 128 and blue > 128, and BLACK
        // needs all three ≤ 128.
        for (int i = 0; i < 3; i++) if ((c[i] > 0) != (p[i] > 128)) return false;
        return true;
    }

    @Test
    public void resizePhotoSquaresTheSavedPhotoWithItsBorderColourMirrorAndOffset() throws Exception {
        openPhoto();
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        tapChoice("Resize Photo");
        assertTrue(device.top() instanceof ResizePhotoActivity);
        // The resize editor opens with Square already on, so only the width slider sets the side.
        assertTrue(((Switch) device.find("swt_square")).isChecked());
        // Dragging the width slider left sets a smaller side; the test only relies on it landing
        // between 20 and 120.
        device.drag("sb_rwm_width", -40, 0);
        int side = Integer.parseInt(text("tv_width_value"));
        assertTrue(side > 20 && side < 120);
        device.tap("tv_bg_color_value");
        device.tap("color_btn_13");
        device.tap("tv_done"); // the colour picker's
        device.tap("swt_mirror_horizontal");
        // A large drag takes the vertical offset to its end, which reads 100.
        device.drag("sb_rwm_voffset", 200, 0);
        assertEquals("100", text("tv_voffset_value"));
        device.type("et_name", "Square");
        device.tap("tv_done");
        assertEquals("resizePhoto", saved("Square", "WMType"));
        assertEquals("true", saved("Square", "IsSquare"));
        // The width is stored as text, the same number shown on the slider's label.
        assertEquals("" + side, saved("Square", "Width"));

        // In the square output the 4:3 photo is side wide and 3/4 side high. With side = 100 the
        // border fills rows 0 to 24 and the photo rows 25 to 99, so (50, 10) lies in the border.
        // After the mirror, (20, 60) lands on the green half and (80, 60) on the red half.
        Bitmap photo = BitmapFactory.decodeFile(save().getPath());
        assertEquals(side, photo.getWidth());
        assertEquals(side, photo.getHeight());
        // the 4:3 photo fills the bottom three quarters, mirrored; the border above is blue
        assertTrue(near(photo.getPixel(side / 2, side / 10), Color.BLUE));
        assertTrue(near(photo.getPixel(side / 5, side * 3 / 5), Color.GREEN));
        assertTrue(near(photo.getPixel(side * 4 / 5, side * 3 / 5), Color.RED));
    }

    @Test
    public void resizePhotoGivesTheSavedPhotoItsWidthHeightAndZoom() throws Exception {
        openPhoto();
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        tapChoice("Resize Photo");
        // Square is on by default, so this tap turns it off and lets width and height be set
        // apart.
        device.tap("swt_square");
        device.drag("sb_rwm_width", -30, 0);
        device.drag("sb_rwm_height", -20, 0);
        // The zoom is lowered so the image is drawn smaller than the frame, and the test checks
        // that it lies under 50.
        device.drag("sb_rwm_zoom", -50, 0);
        int width = Integer.parseInt(text("tv_width_value")), height = Integer.parseInt(text("tv_height_value"));
        int zoom = Integer.parseInt(text("tv_zoom_value"));
        device.tap("tv_done");
        Bitmap photo = BitmapFactory.decodeFile(save().getPath());
        assertEquals(width, photo.getWidth());
        assertEquals(height, photo.getHeight());
        // zoomed out, the photo shrinks around the middle and leaves the edges empty
        assertTrue(zoom < 50);
        // A corner pixel at (1, 1) must be dark in every channel, while the centre must not be.
        assertTrue(near(photo.getPixel(1, 1), Color.BLACK));
        assertFalse(near(photo.getPixel(width / 2, height / 2), Color.BLACK));
    }

    /** Taps a view of row n of the watermark list. */
    private void tapRow(int n, String id) {
        // Only visible rows are children of the list, so n counts from the top of the list as
        // shown.
        ListView list = (ListView) device.find("wm_lvWaterMarks");
        // The view id is looked up by name at run time, so any id inside the row can be given as a
        // string.
        list.getChildAt(n).findViewById(device.app.getResources().getIdentifier(id, "id", device.app.getPackageName())).performClick();
        device.settle();
    }

    private String rowTitle(int n) {
        ListView list = (ListView) device.find("wm_lvWaterMarks");
        return ((TextView) list.getChildAt(n).findViewById(ViewIds.watermark_item_title)).getText().toString();
    }

    @Test
    public void eachIsListedSelectedEditedAndDeletedLikeTheOtherWatermarks() throws Exception {
        openPhoto();
        create("img_metadata_lock");
        device.type("et_name", "Credits");
        device.type("et_author", "Ann");
        device.tap("tv_done");
        create("img_stegomark_lock");
        device.type("et_name", "Hidden");
        device.type("et_text", "Owned by Ann");
        device.tap("tv_done");
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        tapChoice("Resize Photo");
        device.type("et_name", "Small");
        device.tap("tv_done");
        // The main screen counts the selected watermarks, and each new one is selected on
        // creation.
        assertEquals("3", text("tv_watermark_count"));

        device.tap("wa_btn_watermarks");
        // The list shows the newest watermark first, so the rows are in the reverse order of
        // creation.
        assertEquals(List.of("Small", "Hidden", "Credits"), List.of(rowTitle(0), rowTitle(1), rowTitle(2)));
        // Tapping the middle row's swap layout once deselects Hidden (count 2), and tapping it
        // again reselects it (count 3).
        tapRow(1, "swap_layout_id");
        device.tap("tv_done");
        assertEquals("2", text("tv_watermark_count"));
        device.tap("wa_btn_watermarks");
        tapRow(1, "swap_layout_id");
        device.tap("tv_done");
        assertEquals("3", text("tv_watermark_count"));

        device.tap("wa_btn_watermarks");
        // Each kind's settings button opens its own editor filled from its file, and Done writes
        // the change back to that file.
        tapRow(2, "img_watermark_settings");
        assertTrue(device.top() instanceof MetadataWatermarkActivity);
        assertEquals("Ann", text("et_author"));
        device.type("et_author", "Bo");
        device.tap("tv_done");
        assertEquals("Bo", saved("Credits", "Author"));
        device.tap("wa_btn_watermarks");
        tapRow(1, "img_watermark_settings");
        assertTrue(device.top() instanceof StegomarkActivity);
        assertEquals("Owned by Ann", text("et_text"));
        device.type("et_password", "tulip");
        device.tap("tv_done");
        assertEquals("tulip", saved("Hidden", "Password"));
        assertEquals("stegomark", saved("Hidden", "WMType"));
        device.tap("wa_btn_watermarks");
        tapRow(0, "img_watermark_settings");
        assertTrue(device.top() instanceof ResizePhotoActivity);
        assertEquals("Small", text("et_name"));
        device.tap("swt_square");
        device.tap("tv_done");
        assertEquals("false", saved("Small", "IsSquare"));

        device.tap("wa_btn_watermarks");
        // Row 0 is deleted three times because each deletion moves the next row up.
        for (int i = 0; i < 3; i++) tapRow(0, "btn_delete_watermark");
        for (String name : new String[]{"Credits", "Hidden", "Small"}) {
            assertFalse(name, new File(device.app.getFilesDir(), "wmp/" + name + ".iwk4").exists());
        }
        // Only the first two rows left are read, and none of them may still show Credits.
        assertFalse(List.of(rowTitle(0), rowTitle(1)).contains("Credits"));
        device.tap("tv_done");
        // With no watermark selected, the count on the main screen is hidden.
        assertFalse(device.find("tv_watermark_count").isShown());
    }
}
