// The text watermark editor's further settings, used from the app's own screens: tags taken from
// the photo's details and filled in with its data, the font picker (bundled families, bold, search,
// a font imported through the document picker), shadow and backdrop colours with the engrave and
// emboss effects, and the position dialog's alignment, sliders and nudges.
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.drawable.ViewIds;

import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;

import device.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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
import org.robolectric.shadows.ShadowToast;

import watermark.ColorConverter;

/**
 * phone() goes through the intro pager, so every test starts on WatermarkActivity, and close()
 * backs out afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEditorJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Device device;
    /**
     * Shared-storage root: font files are staged under Download, imported fonts are checked under
     * Documents/iWatermark+ CustomFonts, and saved photos are read from Pictures/iWatermark+
     * Images.
     */
    File storage;

    @Before
    public void phone() throws Exception {
        File photos = tmp.newFolder("photos");
        // One red photo in Camera; tests that need a particular photo add a newer one in Trips,
        // which then lists first.
        StartTest.photo(new File(photos, "Camera"), "a.png", Color.RED, 1_700_000_000_000L);
        storage = tmp.newFolder("storage");
        device = new Device(photos, storage);
        // Get Started finishes the pager and leaves WatermarkActivity on top, where the helpers
        // begin.
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        device.tap("btn_get_started");
    }

    /** The app is closed after each test, as the phone ends it, so its watermarks do not stay for the next. */
    @After
    public void close() {
        // At most five back presses, stopping once nothing is on top.
        for (int i = 0; i < 5 && device.top() != null; i++) device.back();
    }

    /**
     * Uses device.find, which looks the view up by its id name.
     */
    private String field(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /**
     * Reads one key from the watermark's settings file at files/wmp/<name>.iwk4 as a string; the
     * tests compare these strings, for example "1" for TextEffect after engrave.
     */
    private String saved(String name, String key) {
        return ColorConverter.readXmlValue(new File(device.app.getFilesDir(), "wmp/" + name + ".iwk4").getPath(), key);
    }

    /** From the main screen: list, create, text; then the name and text and Done for the settings. */
    private void newTextWatermark(String name, String text) {
        // The Done at the end leaves the name-and-text step for the settings screen; the tests
        // press Done a second time there to save.
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        device.tap("tv_text_watermark");
        device.type("et_wm_name", name);
        device.type("et_wm_text", text);
        device.tap("tv_done");
    }

    /** The text watermark on the main screen's preview, the one the editor works on. */
    private WMTextView textOnPreview() {
        // This reads the static field directly, so it gives whatever view WatermarkActivity last
        // stored there, even after that view has left the screen.
        return WatermarkActivity.textWatermark;
    }

    /** An 800 x 600 grey JPEG whose EXIF names a camera model and an artist, opened on the main screen. */
    private void openPhotoWithExif() throws Exception {
        // Trips gets a photo with a newer time than the setup photo, so its bucket and shot.jpg
        // both list first and both gallery taps below use index 0.
        File shot = new File(tmp.getRoot(), "photos/Trips/shot.jpg");
        shot.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        try (OutputStream o = new FileOutputStream(shot)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, o);
        }
        // The JPEG is rewritten with the EXIF segment from MainScreenTest.exifSegment placed after
        // the first two bytes, the start-of-image marker, and ahead of the rest of the file.
        byte[] jpeg = Files.readAllBytes(shot.toPath());
        try (OutputStream o = new FileOutputStream(shot)) {
            o.write(jpeg, 0, 2);
            o.write(MainScreenTest.exifSegment(new int[]{0x0110, 0x013b}, "Acme X1", "Jane Doe"));
            o.write(jpeg, 2, jpeg.length - 2);
        }
        // This is set after the rewrite, since writing the file again resets its modification
        // time.
        shot.setLastModified(1_700_000_300_000L);
        device.tap("wa_btn_import");
        device.tap("tv_open_photo");
        // The first tap opens the Trips bucket and the second picks shot.jpg, which opens it on
        // the main screen.
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
    }

    @Test
    public void tagsFromThePhotoDetailsShowItsDataAndAreFilledInOnThePreviewAndInTheSavedWatermark() throws Exception {
        openPhotoWithExif();
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        device.tap("tv_text_watermark");
        device.type("et_wm_name", "Tagged");
        device.type("et_wm_text", "By");
        // The tag screen lists the photo's data as labelled rows taken from the file name, the
        // EXIF author and the decoded size.
        device.tap("btn_insert_tag");
        assertTrue(device.top() instanceof TagInsertionActivity);
        assertEquals("File Name: shot.jpg", field("name_file_two"));
        assertEquals("Image Author: Jane Doe", field("list_auth_two"));
        assertEquals("Image Dimenssions: 800 by 600 pixels ", field("list_dims_two"));
        // Tapping a row goes back to the text editor and adds that tag's placeholder; the field
        // ends up as "By %fname  %auth ", with the spacing shown.
        device.tap("file_name_layout");
        assertTrue(device.top() instanceof TextWatermarkActivity);
        device.tap("btn_insert_tag");
        device.tap("file_auth_layout");
        assertEquals("By %fname  %auth ", field("et_wm_text"));

        device.tap("tv_done");
        // Once the settings screen has made a change, the preview text has both placeholders
        // replaced by the photo's file name and author.
        device.drag("sb_wm_size", 10, 0);
        assertEquals("By shot.jpg  Jane Doe ", textOnPreview().getText().toString());
        device.tap("tv_done");
        assertTrue(device.top() instanceof WatermarkActivity);
        // The saved file keeps both forms: string_UTF8TEXT holds the filled-in text and ettext
        // holds the text as typed, with its placeholders.
        assertEquals("By shot.jpg  Jane Doe ", saved("Tagged", "string_UTF8TEXT"));
        assertEquals("By %fname  %auth ", saved("Tagged", "ettext"));
        assertEquals("By shot.jpg  Jane Doe ", textOnPreview().getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void tagsBesidePunctuationTakeAPhotoNameWithADollarAndTheSummaryHoldsTheTypedText() throws Exception {
        // A "$1" in the name checks that the file name goes into the text literally and is not
        // read as a regex group reference; the newer time makes this photo list first.
        StartTest.photo(new File(tmp.getRoot(), "photos/Trips"), "sun$1.png", Color.GRAY, 1_700_000_300_000L);
        device.tap("wa_btn_import");
        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        // The tag sits between punctuation marks with no spaces around it.
        newTextWatermark("Named", "(%fname).");
        device.tap("tv_done");
        assertEquals("(sun$1.png).", textOnPreview().getText().toString());
        // EmbeddedHTMLSummary quotes the typed text with its placeholder, not the filled-in one.
        assertTrue(saved("Named", "EmbeddedHTMLSummary").contains("Text: '(%fname).'"));

        device.tap("wa_btn_watermarks");
        // The gear reopens the editor on the current watermark; the new text puts the tag first,
        // followed by "!".
        device.tap("img_watermark_settings");
        device.type("et_wm_text", "%fname!");
        device.tap("tv_done");
        assertEquals("sun$1.png!", textOnPreview().getText().toString());
        assertTrue(saved("Named", "EmbeddedHTMLSummary").contains("Text: '%fname!'"));
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void anAngleDraggedBetweenSnapZonesTurnsThePreviewAndIsSaved() throws Exception {
        newTextWatermark("Tilted", "Hello");
        // The slider's progress is 180 more than the angle, so progress 200 means 20 degrees; the
        // test takes whatever angle the drag reached and only requires it to be between 10 and 36,
        // exclusive.
        device.drag("sb_wm_angle", 25, 0);
        int angle = ((SeekBar) device.find("sb_wm_angle")).getProgress() - 180;
        assertTrue(angle > 10 && angle < 36);
        // The preview's rotation field holds the same angle in degrees.
        assertEquals(angle, textOnPreview().rotation);
        device.tap("tv_done");
        // The file stores the angle passed through ColorConverter.invertAngle, not the slider's
        // value.
        assertEquals(ColorConverter.invertAngle(angle), saved("Tilted", "rotation"));
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void backAfterTheFirstStepTakesTheUnsavedPreviewAwayAndTheEarlierWatermarkStays() throws Exception {
        newTextWatermark("Kept", "Kept text");
        device.tap("tv_done");
        WMTextView kept = textOnPreview();
        // A second watermark is built but not saved; back on its settings step must restore the
        // first one as the static text watermark and take the unsaved view off the preview.
        newTextWatermark("Left", "Unsaved");
        WMTextView unsaved = textOnPreview();
        device.back();
        assertTrue(device.top() instanceof WatermarkActivity);
        assertSame(kept, textOnPreview());
        assertNull(unsaved.getParent());
    }

    /** The family names the font picker lists. */
    private List<String> fontRows() {
        // Only the list's child views are read, that is the rows laid out on screen, not every
        // item in the adapter.
        ListView list = (ListView) device.find("lv_wm_font");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(ViewIds.font_name)).getText().toString());
        return names;
    }

    /** Answers the font picker's Import, through the phone's document picker, with a font file of that name. */
    private void importFont(String name) throws Exception {
        // The Import button sends a GET_CONTENT request for octet-stream, which the harness
        // records in sentOut; the test checks the last request sent.
        device.tap("floatingActionButton");
        Intent asked = device.sentOut.get(device.sentOut.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("application/octet-stream", asked.getType());
        File ttf = new File(storage, "Download/" + name);
        // Every imported file gets the bytes of the bundled Actor font, so only the file name
        // differs, and the duplicate and extension checks below depend on the name alone.
        try (InputStream in = device.app.getAssets().open("Fonts/Actor-Regular.ttf")) {
            Files.copy(in, ttf.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Answers the pending request with the staged file, as the document picker would.
        device.answer(ttf);
    }

    @Test
    public void fontPickerOffersBundledFamiliesBoldItalicSearchAndImportedFontsAndTheChosenFontIsSavedAndKept() throws Exception {
        newTextWatermark("Styled", "Photo by Ann");
        device.tap("tv_wm_font_name");
        // Two bundled families; for Roboto, at index 1, Bold is enabled and Italic is not.
        assertEquals(List.of("Actor", "Roboto"), fontRows());
        device.tapItem("lv_wm_font", 1);
        assertTrue(device.find("switchBold").isEnabled());
        assertFalse(device.find("switchItalic").isEnabled());
        device.tap("switchBold");
        device.tap("tv_done");
        // The chosen font is named family-style, both in the field and in the preview's fontName.
        assertEquals("Roboto-Bold", field("tv_wm_font_name"));
        assertEquals("Roboto-Bold", textOnPreview().fontName);

        device.tap("tv_wm_font_name");
        importFont("Serif-Regular.ttf");
        importFont("Serif-Italic.ttf");
        // Two styles of one family give a single Serif row, and the italic file is copied into the
        // custom fonts folder.
        assertEquals(List.of("Actor", "Roboto", "Serif"), fontRows());
        assertTrue(new File(storage, "Documents/iWatermark+ CustomFonts/Serif-Italic.ttf").exists());
        // A name that differs from Serif-Italic.ttf only in case is refused with a toast, and the
        // list does not change.
        importFont("serif-italic.ttf");
        assertEquals("A font with this name already exists.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        importFont("Serif-Bold.otf");
        assertEquals("Please choose a .ttf font file.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Actor", "Roboto", "Serif"), fontRows());
        // "se" keeps only Serif, regardless of case; Actor and Roboto do not contain it.
        device.type("et_font_search", "se");
        assertEquals(List.of("Serif"), fontRows());
        device.tapItem("lv_wm_font", 0);
        // Imported Serif has Regular and Italic, so here Italic is enabled and Bold is not, the
        // reverse of Roboto.
        assertFalse(device.find("switchBold").isEnabled());
        assertTrue(device.find("switchItalic").isEnabled());
        device.tap("switchItalic");
        device.tap("tv_done");
        assertEquals("Serif-Italic", field("tv_wm_font_name"));
        device.tap("tv_done");
        assertEquals("Serif-Italic", saved("Styled", "textFontName"));

        // opened again, the watermark is drawn in the imported font
        device.back();
        device.start("WatermarkActivity", Collections.emptyMap());
        assertEquals("Serif-Italic", textOnPreview().fontName);
    }

    @Test
    public void fontPickerOpensOnAPhoneThatNeverGrantsTheOldStoragePermissions() throws Exception {
        // as on Android 13 and later, where photos and videos have their own permissions
        device.deny("READ_EXTERNAL_STORAGE");
        // With both storage permissions denied, the font list must still open and show the bundled
        // families.
        device.deny("WRITE_EXTERNAL_STORAGE");
        newTextWatermark("Styled", "Photo by Ann");
        device.tap("tv_wm_font_name");
        assertEquals(List.of("Actor", "Roboto"), fontRows());
    }

    @Test
    public void aFontImportedWhileSearchingShowsInTheSearchedList() throws Exception {
        newTextWatermark("Styled", "Photo by Ann");
        device.tap("tv_wm_font_name");
        device.type("et_font_search", "se");
        // The search is typed before the import, so the list starts empty and the imported Serif
        // must appear in it without the search being cleared.
        assertEquals(List.of(), fontRows());
        importFont("Serif-Regular.ttf");
        assertEquals(List.of("Serif"), fontRows());
    }

    /** How many pixels of the view, drawn alone, lean to one channel (0 red, 1 green, 2 blue). */
    private static int pixels(View v, int channel) {
        // Math.max(1, ...) keeps a view that has not been laid out yet at a 1 x 1 bitmap, since
        // createBitmap rejects a zero size.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                int[] rgb = {Color.red(c), Color.green(c), Color.blue(c)};
                // A pixel counts when alpha is over 40, the chosen channel is over 100 and the
                // other two, found by adding 1 and 2 mod 3, are under 60; for channel 2, (20, 30,
                // 200) counts and (120, 30, 200) does not.
                if (Color.alpha(c) > 40 && rgb[channel] > 100 && rgb[(channel + 1) % 3] < 60 && rgb[(channel + 2) % 3] < 60) n++;
            }
        }
        return n;
    }

    /** Picks a colour on the colour screen that the swatch opens for the given property. */
    private void colour(String swatch, String property, String button) {
        device.tap(swatch);
        assertTrue(device.top() instanceof ColorSelectionActivity);
        // The colour screen gets a colorProperty extra naming the setting it changes; a colour
        // button then Done returns to the editor.
        assertEquals(property, device.top().getIntent().getStringExtra("colorProperty"));
        device.tap(button);
        device.tap("tv_done");
    }

    @Test
    // a common phone's screen: on the default small one the effect buttons stay out of sight
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void shadowAndBackdropColoursShowOnThePreviewAndAreSavedWithTheEngraveOrEmbossEffect() throws Exception {
        newTextWatermark("Shaded", "Photo by Ann");
        // No blue or green pixels before the colours are set, so the later positive counts come
        // from the shadow and the backdrop.
        assertEquals(0, pixels(textOnPreview(), 2));
        colour("tv_shadow_value", "shadowColor", "color_btn_13");
        assertTrue(pixels(textOnPreview(), 2) > 0);
        assertEquals(0, pixels(textOnPreview(), 1));
        colour("tv_backdrop_value", "backDropColor", "color_btn_9");
        assertTrue(pixels(textOnPreview(), 1) > 0);
        device.tap("tv_engrave");
        assertTrue(device.find("toggleButton1").isShown());
        // Engrave shows toggleButton1; after it is tapped, the saved isTransparent value is
        // "true".
        device.tap("toggleButton1");
        device.tap("tv_done");
        assertTrue(device.top() instanceof WatermarkActivity);
        // Colours are saved as RGBA fractions: color_btn_13 gives blue and color_btn_9 gives
        // green, and the alpha 0.501961 is 128/255.
        assertEquals("RGBA:0.000000,0.000000,1.000000,0.501961", saved("Shaded", "dropshadowColorRGBA"));
        assertEquals("RGBA:0.000000,1.000000,0.000000,0.501961", saved("Shaded", "backgroundColorRGBA"));
        // TextEffect is "1" after engrave and "2" after emboss; the shadow and backdrop colours
        // stay the same when the effect changes.
        assertEquals("1", saved("Shaded", "TextEffect"));
        assertEquals("true", saved("Shaded", "isTransparent"));

        device.tap("wa_btn_watermarks");
        device.tap("img_watermark_settings");
        assertTrue(device.find("toggleButton1").isShown());
        device.tap("tv_emboss");
        device.tap("tv_done");
        assertEquals("2", saved("Shaded", "TextEffect"));
        assertEquals("RGBA:0.000000,0.000000,1.000000,0.501961", saved("Shaded", "dropshadowColorRGBA"));
        assertEquals("RGBA:0.000000,1.000000,0.000000,0.501961", saved("Shaded", "backgroundColorRGBA"));
    }

    /** How many pixels of the photo saved from the main screen (its queue staying) are the backdrop's green over the grey. */
    private int greenInSavedPhoto(String name) {
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        // btnStayOn keeps the main screen and its queue after saving, so later saves use the same
        // photo.
        device.tap("btnStayOn");
        Bitmap b = android.graphics.BitmapFactory.decodeFile(new File(storage, "Pictures/iWatermark+ Images/" + name).getPath());
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                // Green must be more than 80 above both red and blue; the grey photo's channels
                // are close together, so only backdrop pixels count.
                if (Color.green(c) > Color.red(c) + 80 && Color.green(c) > Color.blue(c) + 80) n++;
            }
        }
        return n;
    }

    @Test
    public void backdropColourIsDrawnAfterDoneOnThePreviewAndInTheSavedPhotoForANewAndAnEditedWatermark() throws Exception {
        openPhotoWithExif();
        newTextWatermark("Backed", "Photo by Ann");
        colour("tv_backdrop_value", "backDropColor", "color_btn_9");
        device.tap("tv_done");
        assertTrue(device.top() instanceof WatermarkActivity);
        assertTrue(pixels(textOnPreview(), 1) > 0);
        assertTrue(greenInSavedPhoto("shot.jpg") > 500);

        device.tap("wa_btn_watermarks");
        device.tap("img_watermark_settings");
        device.type("et_wm_text", "By Ann");
        device.tap("tv_done");
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals("By Ann", textOnPreview().getText().toString());
        assertTrue(pixels(textOnPreview(), 1) > 0);
        // The second save is written as shot(1).jpg because shot.jpg already exists.
        assertTrue(greenInSavedPhoto("shot(1).jpg") > 500);
    }

    @Test
    public void positionDialogAlignsSlidesAndNudgesTheWatermarkOnThePreviewAndItsPlaceIsSavedAndKept() throws Exception {
        newTextWatermark("Placed", "Photo by Ann");
        View frame = WatermarkActivity.photoContainer;
        WMTextView wm = textOnPreview();
        // A new watermark starts at Left - Top.
        assertEquals("Left - Top", field("tv_position_value"));
        device.tap("tv_position_value");
        device.tap("tv_horz_center");
        device.tap("tv_vert_center");
        // After centring, the watermark's centre must match the frame's centre within 1 pixel.
        assertEquals(frame.getWidth() / 2f, wm.getLeft() + wm.getWidth() / 2f, 1);
        assertEquals(frame.getHeight() / 2f, wm.getTop() + wm.getHeight() / 2f, 1);
        device.tap("tv_horz_right");
        device.tap("tv_vert_right");
        // Right and bottom alignment put the watermark's edges at the frame's edges within 5
        // pixels.
        assertEquals(frame.getWidth(), wm.getRight(), 5);
        assertEquals(frame.getHeight(), wm.getBottom(), 5);

        int top = wm.getTop();
        device.drag("sb_horz_pos", -30, 0);
        SeekBar slider = (SeekBar) device.find("sb_horz_pos");
        assertTrue(wm.getRight() < frame.getWidth() - 20);
        // Dragging the horizontal slider moves the watermark off the right edge, and the slider's
        // progress equals the watermark's centre x within 1 pixel.
        assertEquals(slider.getProgress(), wm.getLeft() + wm.getWidth() / 2, 1);
        int left = wm.getLeft();
        device.tap("textview_Nudge");
        device.tap("nudge_left");
        device.tap("nudge_left");
        device.tap("nudge_up");
        // Each nudge moves the watermark by 10 pixels: two lefts give -20 and one up gives -10.
        assertEquals(left - 20, wm.getLeft());
        assertEquals(top - 10, wm.getTop());
        device.tap("textview_Nudge_Done");
        device.tap("tv_done");
        // Sliding and nudging leave the label at Right - Bottom; the file stores the alignment as
        // "3" and "3", and offsetX and offsetY as the nudged left and top.
        assertEquals("Right - Bottom", field("tv_position_value"));
        device.tap("tv_done");

        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals("3", saved("Placed", "HorizontalPosition"));
        assertEquals("3", saved("Placed", "VerticalPosition"));
        assertEquals(left - 20, Integer.parseInt(saved("Placed", "offsetX")));
        assertEquals(top - 10, Integer.parseInt(saved("Placed", "offsetY")));
        device.back();
        device.start("WatermarkActivity", Collections.emptyMap());
        // After a restart, the preview is placed at the saved offsets within 1 pixel.
        assertEquals(left - 20, textOnPreview().getLeft(), 1);
        assertEquals(top - 10, textOnPreview().getTop(), 1);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aCentredTaggedWatermarkInAnImportedFontIsShownAndSavedWithItsWholeText() throws Exception {
        openPhotoWithExif();
        newTextWatermark("Imported", "By\u00a9 %auth");
        device.tap("tv_wm_font_name");
        importFont("Imported-Regular.ttf");
        // "imp" leaves only the imported font, at row 0.
        device.type("et_font_search", "imp");
        device.tapItem("lv_wm_font", 0);
        device.tap("tv_done");
        assertEquals("Imported-Regular", textOnPreview().fontName);
        // Green text, so greenColumns can find its edges on the preview and in the photo.
        colour("btn_wm_color_value", "textColor", "color_btn_9");
        device.tap("tv_position_value");
        device.tap("tv_horz_center");
        device.tap("tv_vert_center");
        device.tap("tv_done");
        device.tap("tv_done");
        assertTrue(device.top() instanceof WatermarkActivity);

        // the whole text is drawn: its green runs as wide as the text measures, on the preview and in the photo
        WMTextView wm = textOnPreview();
        assertEquals("By\u00a9 Jane Doe", wm.getText().toString());
        // If the text were clipped, the green would be narrower than the measured width; the
        // allowed difference is 12 pixels.
        float wide = wm.getPaint().measureText("By\u00a9 Jane Doe");
        int[] onPreview = greenColumns(GraphicsJobsTest.drawn(wm));
        assertEquals(wide, onPreview[1] - onPreview[0], 12);
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        int[] inPhoto = greenColumns(android.graphics.BitmapFactory.decodeFile(new File(storage, "Pictures/iWatermark+ Images/shot.jpg").getPath()));
        // Maps preview pixels to the 800-pixel photo; with a 400-pixel photo view, for example,
        // the scale is 2 and a green edge at preview x = 100 must land within 4 pixels of x = 200.
        float scale = 800f / device.find("wm_imgPhoto").getWidth();
        assertEquals((wm.getLeft() + onPreview[0]) * scale, inPhoto[0], 2 * scale);
        assertEquals((wm.getLeft() + onPreview[1]) * scale, inPhoto[1], 2 * scale);
        // The centred text's midpoint must be near 400, half of the photo's width.
        assertEquals(400, (inPhoto[0] + inPhoto[1]) / 2f, 8);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aCentredTopWatermarkEditedToALongerTextIsShownAndSavedWholeAtItsPlace() throws Exception {
        openPhotoWithExif();
        newTextWatermark("Owner", "Hi");
        colour("btn_wm_color_value", "textColor", "color_btn_9");
        device.tap("tv_position_value");
        device.tap("tv_horz_center");
        device.tap("tv_vert_top");
        device.tap("tv_done");
        device.tap("tv_done");
        // The top is taken before the edit; the longer text must keep it within 1 pixel and stay
        // centred at 400 in the photo.
        int top = textOnPreview().getTop();
        device.tap("wa_btn_watermarks");
        device.tap("img_watermark_settings");
        device.type("et_wm_text", "Hi there everyone");
        device.tap("tv_done");

        // the whole new text is drawn, at the top, centred on the preview and in the photo
        WMTextView wm = textOnPreview();
        float wide = wm.getPaint().measureText("Hi there everyone");
        int[] onPreview = greenColumns(GraphicsJobsTest.drawn(wm));
        assertEquals(wide, onPreview[1] - onPreview[0], 20);
        assertEquals(top, wm.getTop(), 1);
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        int[] inPhoto = greenColumns(android.graphics.BitmapFactory.decodeFile(new File(storage, "Pictures/iWatermark+ Images/shot.jpg").getPath()));
        float scale = 800f / device.find("wm_imgPhoto").getWidth();
        assertEquals(wide * scale, inPhoto[1] - inPhoto[0], 20 * scale);
        assertEquals(400, (inPhoto[0] + inPhoto[1]) / 2f, 8);
    }

    @Test
    public void textEditorWithAnEmptyFontSizeStaysOpenWithAMessageAndSavesOnceASizeIsGiven() throws Exception {
        newTextWatermark("Sized", "Hello");
        // An empty size shows a toast and keeps the editor open; the static bannerTexts list gets
        // no entry and no file is written until a valid size is typed.
        device.type("et_size_value", "");
        device.tap("tv_done");
        assertEquals("Size must be between 0 and 100.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(device.top() instanceof TextWatermarkActivity);
        assertFalse(WatermarkActivity.bannerTexts.contains("Sized.iwk4"));
        assertFalse(new File(device.app.getFilesDir(), "wmp/Sized.iwk4").exists());
        device.type("et_size_value", "30");
        device.tap("tv_done");
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals("30", saved("Sized", "textFontSize"));
    }

    /** The most that red stands above green in the photo saved from the main screen. */
    private int reddestInSavedPhoto(String name) {
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        Bitmap b = android.graphics.BitmapFactory.decodeFile(new File(storage, "Pictures/iWatermark+ Images/" + name).getPath());
        int most = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            // The largest red-minus-green value over all pixels; the grey photo gives about 0 and
            // fully opaque red text gives 255.
            for (int y = 0; y < b.getHeight(); y++) most = Math.max(most, Color.red(b.getPixel(x, y)) - Color.green(b.getPixel(x, y)));
        }
        return most;
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aRedTextAtHalfOpacityIsSavedHalfSeeThroughWhenMadeAndAfterARestart() throws Exception {
        openPhotoWithExif();
        newTextWatermark("Faded", "Hello");
        // Even a zero-length drag goes through the slider, and it must then read about 128, within
        // 10.
        device.drag("sb_wm_opacity", 0, 0);
        assertEquals(128, ((SeekBar) device.find("sb_wm_opacity")).getProgress(), 10);
        device.tap("tv_done");
        // opaque red over the grey photo stands 255 above green, at half opacity about 128
        assertEquals(128, reddestInSavedPhoto("shot.jpg"), 30);

        // started again, the watermark is loaded from its file; the saved photos' album now lists first
        close();
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        device.tap("btn_get_started");
        device.tap("wa_btn_import");
        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 1);
        device.tapItem("photo_gvPhotoGrid", 0);
        // The saved photo is named shot(1).jpg, since shot.jpg already exists.
        assertEquals(128, reddestInSavedPhoto("shot(1).jpg"), 30);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aRedTextAtHalfOpacityOpenedWithTheGearAndDoneIsSavedHalfSeeThrough() throws Exception {
        openPhotoWithExif();
        newTextWatermark("Faded", "Hello");
        device.drag("sb_wm_opacity", 0, 0);
        device.tap("tv_done");
        device.tap("wa_btn_watermarks");
        // Reopening with the gear and pressing Done without changes must keep the half opacity.
        device.tap("img_watermark_settings");
        device.tap("tv_done");
        assertEquals(128, reddestInSavedPhoto("shot.jpg"), 30);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void anEngravedRedTextAtHalfOpacityIsSavedHalfSeeThroughWhenMade() throws Exception {
        openPhotoWithExif();
        newTextWatermark("Carved", "Hello");
        device.drag("sb_wm_opacity", 0, 0);
        // Engrave must keep the half opacity in the saved photo.
        device.tap("tv_engrave");
        device.tap("tv_done");
        assertEquals(128, reddestInSavedPhoto("shot.jpg"), 30);
    }

    /** The green columns (first, last) of a bitmap, or -1, -1 if none is green. */
    private static int[] greenColumns(Bitmap b) {
        // Each column is scanned top to bottom and stops at its first green pixel, so first is the
        // leftmost column with any green and last is the rightmost; for green in columns 5 to 40
        // it returns {5, 40}.
        int first = -1, last = -1;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                if (Color.alpha(c) > 40 && Color.green(c) > Color.red(c) + 80 && Color.green(c) > Color.blue(c) + 80) {
                    if (first < 0) first = x;
                    last = x;
                    break;
                }
            }
        }
        return new int[]{first, last};
    }
}
