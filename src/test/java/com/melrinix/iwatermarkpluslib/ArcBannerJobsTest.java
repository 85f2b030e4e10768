// The arc-text and banner editors, used from the app's own screens: make and save each kind with its
// settings, the arc editor's refusals, and both kinds chosen in the list, drawn on the preview,
// moved, edited and written into the saved photo.
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.drawable.ViewIds;

import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;

import device.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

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

@RunWith(RobolectricTestRunner.class)
public class ArcBannerJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Device device;
    File storage;

    @Before
    public void phone() throws Exception {
        // Every test starts from one white 800x600 PNG, photos/Camera/a.png; white lets marked and
        // red tell watermark pixels from the photo.
        File photos = new File(tmp.newFolder("photos"), "Camera");
        photos.mkdirs();
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        try (FileOutputStream o = new FileOutputStream(new File(photos, "a.png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        storage = tmp.newFolder("storage");
        // The device takes the photos folder, the parent of Camera, and ends on the main screen
        // after get-started.
        device = new Device(photos.getParentFile(), storage);
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        device.tap("btn_get_started");
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private String value(String name, String key) {
        // Reads one key from the watermark's saved file, files/wmp/<name>.iwk4, by its name
        // without the extension.
        return ColorConverter.readXmlValue(new File(device.app.getFilesDir(), "wmp/" + name + ".iwk4").getPath(), key);
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Taps the choice on the create screen whose label reads the given text. */
    private void create(String kind) {
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        // Walks the rows of the create list; only rows with a click listener are read, so the cast
        // to ViewGroup and the label in child 1 are taken only for real choices.
        ViewGroup choices = device.top().findViewById(ViewIds.ll_create_wm);
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            if (row.hasOnClickListeners() && ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString().equals(kind)) {
                // Every row whose label matches is clicked; if none matches, nothing is clicked
                // and the create screen stays open.
                row.performClick();
            }
        }
        device.settle();
    }

    /** Picks a colour on the colour screen the swatch opens. */
    private void colour(String swatch, String button) {
        device.tap(swatch);
        // The swatch must open ColorSelectionActivity; a colour button is tapped by id, then Done
        // returns to the editor.
        assertTrue(device.top() instanceof ColorSelectionActivity);
        device.tap(button);
        device.tap("tv_done");
    }

    private void newArc(String name, String text) {
        create("Arc Text");
        device.type("et_name", name);
        device.type("et_text", text);
        // The arc editor's fields are et_name and et_text, the banner's et_wm_name and et_wm_text;
        // after this first Done the editor stays open with its settings enabled, and a second Done
        // saves and returns.
        device.tap("tv_done");
    }

    private void newBanner(String name, String text) {
        create("Banner");
        device.type("et_wm_name", name);
        device.type("et_wm_text", text);
        device.tap("tv_done");
    }

    /** The arc-text or banner view on the preview made from the named file, or null. */
    private View onPreview(String file) {
        // Only visible children of the photo frame count, so a watermark that is not selected
        // gives null; arc views are matched by their text field, banners by fileName, both against
        // a name such as Ring.iwk4.
        ViewGroup frame = device.top().findViewById(ViewIds.wm_PhotoContainerFrameLayout);
        for (int i = 0; i < frame.getChildCount(); i++) {
            View v = frame.getChildAt(i);
            if (v.getVisibility() != View.VISIBLE) continue;
            if (v instanceof WMArcTextView && ((WMArcTextView) v).text.equals(file)) return v;
            if (v instanceof TextBannerWM && ((TextBannerWM) v).fileName.equals(file)) return v;
        }
        return null;
    }

    /** Drags a watermark of the preview with the finger: the touch lands on the photo at the watermark's middle. */
    private void drag(View v, float dx, float dy) {
        // The touches go to the photo frame, not to the watermark, as a finger lands on the photo.
        View photo = device.find("wm_PhotoContainerFrameLayout");
        long t = android.os.SystemClock.uptimeMillis();
        // The touch starts at the watermark's middle from its position and size in the frame.
        float x = v.getX() + v.getWidth() / 2f, y = v.getY() + v.getHeight() / 2f;
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart each cover a tenth of the distance; for dx 80 the finger passes x
        // + 8, x + 16, up to x + 80.
        for (int i = 1; i <= 10; i++) {
            photo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20L * i, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        // The finger lifts 220 ms after it went down, at the full offset.
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        device.settle();
    }

    private void centre() {
        device.tap("tv_position_value");
        device.tap("tv_horz_center");
        device.tap("tv_vert_center");
        // Center and Center are chosen, and Done closes only the position dialog.
        device.tap("tv_done");
    }

    /** Taps a row's part in the watermark list, by the row's title. */
    private void tapRow(String title, int part) {
        android.widget.ListView list = device.top().findViewById(ViewIds.wm_lvWaterMarks);
        // Only rows the ListView has laid out are looked at, so a row scrolled off the list is not
        // found; the part is clicked in every row with that title.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(ViewIds.watermark_item_title)).getText().toString().equals(title)) {
                row.findViewById(part).performClick();
            }
        }
        device.settle();
    }

    /** Whether the saved photo has a pixel that is not white in the given box. */
    private static boolean marked(Bitmap b, int left, int top, int right, int bottom) {
        // The box is clamped to the bitmap, with right and bottom exclusive; the first pixel not
        // exactly white returns true.
        for (int x = Math.max(0, left); x < Math.min(b.getWidth(), right); x++) {
            for (int y = Math.max(0, top); y < Math.min(b.getHeight(), bottom); y++) if (b.getPixel(x, y) != Color.WHITE) return true;
        }
        return false;
    }

    /** Opens a phone camera's photo (2400x1800, white) on the main screen. */
    private void openCameraPhoto() throws Exception {
        Bitmap b = Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        // Overwrites the a.png written in phone() with a 2400x1800 white image before the gallery
        // is opened.
        try (FileOutputStream o = new FileOutputStream(new File(tmp.getRoot(), "photos/Camera/a.png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        openPhoto();
    }

    /** Opens the first photo of the gallery from the start panel's Import. */
    private void openPhoto() {
        device.tap("wa_start_import");
        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
    }

    /** How many pixels of the bitmap are the banner text's red. */
    private static int red(Bitmap b) {
        // Counts pixels with red above 200 and green and blue below 80, so white photo and blue
        // backgrounds are left out.
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) < 80) n++;
            }
        }
        return n;
    }

    /** The preview as a person sees it: the photo's frame with its watermarks. */
    private Bitmap preview() {
        // The drawing is left to GraphicsJobsTest.drawn, shared with the graphics tests.
        return GraphicsJobsTest.drawn(device.find("wm_PhotoContainerFrameLayout"));
    }

    /** The photo saved from the main screen. */
    private Bitmap savedPhoto() {
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        // The saved file keeps the name a.png in Pictures/iWatermark+ Images under storage; when
        // it is missing decodeFile returns null and the caller's pixel reads throw.
        return BitmapFactory.decodeFile(new File(storage, "Pictures/iWatermark+ Images/a.png").getPath());
    }

    /** Closes the app, starts it again and opens the photo. */
    private void restart() throws Exception {
        // The app is closed screen by screen, at most five, so the watermarks shown afterwards
        // come only from what it kept.
        for (int i = 0; i < 5 && device.top() != null; i++) device.back();
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        device.tap("btn_get_started");
        openPhoto();
    }

    /** After a restart, the watermark made from the file is where it was. */
    private void comesBackAfterARestart(String file) throws Exception {
        android.graphics.Rect before = new android.graphics.Rect(), after = new android.graphics.Rect();
        // The hit rect holds the view's place and size in the frame; equal rects mean it came back
        // in the same spot at the same size.
        onPreview(file).getHitRect(before);
        restart();
        onPreview(file).getHitRect(after);
        assertEquals(before, after);
    }

    /** A new banner with the text "Upward", turned vertical and placed through the position dialog by the places tapped. */
    private void verticalBannerAt(String name, String... places) {
        newBanner(name, "Upward");
        device.tap("radio_vertical");
        device.tap("tv_position_value");
        // The places are tapped in the given order, so a later tap overrides an earlier one on the
        // same axis; the two Dones close the dialog and then the editor.
        for (String place : places) device.tap(place);
        device.tap("tv_done");
        device.tap("tv_done");
    }

    /** A banner made at Right - Center, vertical or not, then edited from the list's gear with new text. */
    private void bannerAtRightCentreEdited(String name, boolean vertical) {
        newBanner(name, "Band");
        if (vertical) device.tap("radio_vertical");
        device.tap("tv_position_value");
        device.tap("tv_horz_right");
        device.tap("tv_vert_center");
        device.tap("tv_done");
        device.tap("tv_done");
        // Red text must show on the preview before the edit as well as after it.
        assertTrue(red(preview()) > 0);
        device.tap("wa_btn_watermarks");
        tapRow(name, ViewIds.img_watermark_settings);
        device.type("et_wm_text", "Band two");
        device.tap("tv_done");
        // The edited text is kept under ettext in the banner's file.
        assertEquals("Band two", value(name, "ettext"));
    }

    /** The app is closed after each test, as the phone ends it, so its watermarks do not stay for the next. */
    @After
    public void close() {
        for (int i = 0; i < 5 && device.top() != null; i++) device.back();
    }

    /**
     * This screen size, 411x731 dp at 420 dpi, is the one the banner placement in these tests is
     * checked against.
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aHorizontalBannerAtRightCentreEditedFromTheGearKeepsItsTextOnThePreviewAndInTheSavedPhoto() throws Exception {
        openCameraPhoto();
        bannerAtRightCentreEdited("Flag", false);
        assertTrue(red(preview()) > 0);
        assertTrue(red(savedPhoto()) > 0);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aVerticalBannerAtRightCentreEditedFromTheGearStaysOnThePhotoWithItsText() throws Exception {
        openCameraPhoto();
        bannerAtRightCentreEdited("Pole", true);
        assertTrue(red(preview()) > 0);
        assertTrue(red(savedPhoto()) > 0);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aVerticalBannerLeftAtLeftTopShowsUprightWithItsTextOnThePreviewAndInTheSavedPhoto() throws Exception {
        openCameraPhoto();
        newBanner("Mast", "Band");
        device.tap("radio_vertical");
        device.tap("tv_done");
        Bitmap preview = preview();
        // Finds the box round all pixels of the banner's background colour; taller than wide means
        // the band stands upright.
        int left = preview.getWidth(), right = 0, top = preview.getHeight(), bottom = 0;
        for (int x = 0; x < preview.getWidth(); x++) {
            for (int y = 0; y < preview.getHeight(); y++) {
                if (preview.getPixel(x, y) == Color.rgb(241, 255, 255)) {
                    left = Math.min(left, x); right = Math.max(right, x); top = Math.min(top, y); bottom = Math.max(bottom, y);
                }
            }
        }
        assertTrue(bottom - top > right - left);
        assertTrue(red(preview) > 0);
        assertTrue(red(savedPhoto()) > 0);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aVerticalBannerAtLeftLiesAlongTheLeftEdgeOfAnUnscaledPhotoAtItsDefaultAndWhenPickedAgain() throws Exception {
        // the 800x600 photo is shown at its own size, narrower than the screen
        openPhoto();
        newBanner("Side", "Upward");
        device.tap("radio_vertical");
        device.tap("tv_done");
        Bitmap preview = preview();
        // At x 20 and y 300, half the height of the 800x600 photo, the pixel lies in a strip along
        // the left edge, on the preview and after Left and Center are chosen again in the saved
        // photo.
        assertEquals(Color.rgb(241, 255, 255), preview.getPixel(20, 300));
        assertTrue(red(preview) > 0);
        device.tap("wa_btn_watermarks");
        tapRow("Side", ViewIds.img_watermark_settings);
        device.tap("tv_position_value");
        device.tap("tv_horz_left");
        device.tap("tv_vert_center");
        device.tap("tv_done");
        device.tap("tv_done");
        Bitmap saved = savedPhoto();
        assertEquals(Color.rgb(241, 255, 255), saved.getPixel(20, 300));
        assertTrue(red(saved) > 0);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aVerticalBannerAtRightBottomLiesWholeAtTheBottomEndOfItsStripInTheSavedPhoto() throws Exception {
        openPhoto();
        verticalBannerAt("Foot", "tv_horz_right", "tv_vert_right");
        Bitmap saved = savedPhoto();
        int top = saved.getHeight(), bottom = 0;
        // Only the right half is scanned; text starting below the middle and ending above the last
        // row means it is whole at the lower end of the strip.
        for (int x = saved.getWidth() / 2; x < saved.getWidth(); x++) { // the strip lies in the right half
            for (int y = 0; y < saved.getHeight(); y++) {
                int c = saved.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) < 80) { top = Math.min(top, y); bottom = Math.max(bottom, y); }
            }
        }
        assertTrue("text from " + top + " to " + bottom, top > saved.getHeight() / 2 && bottom < saved.getHeight() - 1);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aVerticalBannerAtTopLiesWholeAtTheTopEndOfItsStripAfterCenterAndAfterRightOnly() throws Exception {
        openPhoto();
        verticalBannerAt("Head", "tv_vert_center", "tv_vert_top"); // at Left
        verticalBannerAt("Cap", "tv_horz_right"); // Top kept from the default
        Bitmap saved = savedPhoto();
        // Each half is scanned for its own banner; text must start below row 0 and end above the
        // middle, so neither is cut off at the top.
        for (int left : new int[] {0, saved.getWidth() / 2}) { // each strip lies in its half
            int top = saved.getHeight(), bottom = 0;
            for (int x = left; x < left + saved.getWidth() / 2; x++) {
                for (int y = 0; y < saved.getHeight(); y++) {
                    int c = saved.getPixel(x, y);
                    if (Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) < 80) { top = Math.min(top, y); bottom = Math.max(bottom, y); }
                }
            }
            assertTrue("text from " + top + " to " + bottom, top > 0 && bottom < saved.getHeight() / 2);
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aVerticalBannerKeptAcrossARestartShowsItsTextOnThePreviewAndInTheSavedPhoto() throws Exception {
        openPhoto();
        verticalBannerAt("Side", "tv_horz_right", "tv_vert_center");
        int shown = red(preview());
        assertTrue(shown > 0);
        restart();
        // After the restart the red count may differ from the earlier one by a tenth, so 500
        // allows 450 to 550.
        assertEquals(shown, red(preview()), shown / 10);
        assertTrue(red(savedPhoto()) > 0);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aVerticalBannerLeftAtItsDefaultPlaceComesBackThereAfterARestart() throws Exception {
        openPhoto();
        newBanner("Side", "Upward");
        device.tap("radio_vertical");
        device.tap("tv_done");
        comesBackAfterARestart("Side.iwk4");
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aHorizontalBannerLeftAtItsDefaultPlaceComesBackThereAfterARestart() throws Exception {
        openPhoto();
        newBanner("Across", "Across");
        device.tap("tv_done");
        comesBackAfterARestart("Across.iwk4");
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aVerticalBannerAtRightBottomComesBackThereAfterARestart() throws Exception {
        openPhoto();
        verticalBannerAt("Foot", "tv_horz_right", "tv_vert_right");
        comesBackAfterARestart("Foot.iwk4");
    }

    @Test
    public void arcEditorMakesAnArcTextWatermarkWithItsSettingsAndSavesIt() throws Exception {
        create("Arc Text");
        assertTrue(device.top() instanceof ArcTextWatermarkActivity);
        device.type("et_name", "Stamp");
        device.type("et_text", "Shot by");
        // The tag screen adds the file-name tag at the end of the text; until the first Done the
        // editor's settings stay disabled.
        device.tap("btn_insert_tag");
        assertTrue(device.top() instanceof TagInsertionActivity);
        device.tap("file_name_layout");
        assertEquals("Shot by %fname ", text("et_text"));
        device.tap("tv_done");
        assertTrue(device.find("sb_atwm_font_size").isEnabled());

        device.tap("tv_font");
        device.tapItem("lv_wm_font", 1);
        device.tap("tv_done");
        colour("tv_color", "color_btn_13");
        // Each effect's seek bar is dragged far to the right before its colour is picked.
        device.drag("sb_atwm_backdrop", 1000, 0);
        colour("tv_backdrop_value", "color_btn_8");
        device.drag("sb_atwm_inner_circle", 1000, 0);
        colour("tv_inner_circle_value", "color_btn_18");
        device.drag("sb_atwm_shadow", 1000, 0);
        colour("tv_shadow_value", "color_btn_3");
        device.type("et_size_value", "40");
        device.type("et_radius_value", "70");
        device.tap("swt_auto_radius");
        device.type("et_spacing_value", "10");
        device.tap("swt_flip_text");
        // Opacity is dragged fully left and then 30 px back, so its value must lie strictly
        // between 0 and 100.
        device.drag("sb_atwm_opacity", -1000, 0);
        device.drag("sb_atwm_opacity", 30, 0);
        int opacity = Integer.parseInt(text("tv_opacity_value"));
        assertTrue(opacity > 0 && opacity < 100);
        device.tap("arc_tv_engrave");
        centre();
        device.tap("tv_done");

        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals("arctext", value("Stamp", "WMType"));
        assertEquals("Stamp", value("Stamp", "Name"));
        assertEquals("Shot by %fname ", value("Stamp", "arcEttext"));
        // With no photo open, the kept text has the file-name tag filled in as n/a, while
        // arcEttext keeps the tag itself.
        assertEquals("Shot by n/a ", value("Stamp", "string_UTF8TEXT"));
        assertEquals("Roboto-Regular", value("Stamp", "textFontName"));
        assertEquals("40", value("Stamp", "textFontSize"));
        assertEquals("1", value("Stamp", "AutoRadius"));
        assertEquals("1", value("Stamp", "FlipText"));
        assertEquals("1", value("Stamp", "TextEffect"));
        assertNotEquals("0", value("Stamp", "CharSpacing"));
        // Opacity is kept as a fraction, so 0.27 times 100 must lie within 1 of the 27 shown.
        assertEquals(opacity, Float.parseFloat(value("Stamp", "opacity")) * 100, 1);
        assertTrue(value("Stamp", "foregroundColorRGBA").startsWith("RGBA:0.000000,0.000000,1.000000"));
        assertTrue(value("Stamp", "dropshadowColorRGBA"), value("Stamp", "dropshadowColorRGBA").endsWith(",1.000000"));
        assertTrue(value("Stamp", "BackDropColorRGBA"), value("Stamp", "BackDropColorRGBA").endsWith(",1.000000"));
        assertTrue(value("Stamp", "InnerCircleColorRGBA"), value("Stamp", "InnerCircleColorRGBA").endsWith(",1.000000"));
        // Center is kept as 2 on both axes; the banner test keeps Right as 3.
        assertEquals("2", value("Stamp", "HorizontalPosition"));
        assertEquals("2", value("Stamp", "VerticalPosition"));
        // Saving also writes a picture of the watermark to UserCreated/<name>.png.
        assertTrue(new File(device.app.getFilesDir(), "UserCreated/Stamp.png").exists());
    }

    @Test
    public void arcEditorRefusesAnEmptyNameOrTextAndANameAlreadyTaken() throws Exception {
        newArc("", "Curved");
        // An empty name is refused with a toast and the settings stay disabled; an empty text is
        // refused the same way.
        assertEquals("Please enter a watermark name.", toast());
        assertFalse(device.find("sb_atwm_font_size").isEnabled());
        device.type("et_name", "Curve");
        device.type("et_text", "");
        device.tap("tv_done");
        assertEquals("Please enter the watermark text.", toast());
        assertFalse(device.find("sb_atwm_font_size").isEnabled());
        device.type("et_text", "First");
        device.tap("tv_done");
        device.tap("tv_done");
        assertTrue(device.top() instanceof WatermarkActivity);

        newArc("Curve", "Second");
        device.tap("tv_done");
        // The name check comes at the saving Done: the editor stays open and the first Curve file
        // keeps its text.
        assertEquals("Watermark Curve already exists.", toast());
        assertTrue(device.top() instanceof ArcTextWatermarkActivity);
        assertEquals("First", value("Curve", "arcEttext"));
    }

    @Test
    public void arcEditorWithAnEmptyFontSizeStaysOpenWithAMessageAndSavesOnceASizeIsGiven() throws Exception {
        newArc("Sized", "Curved");
        device.type("et_size_value", "");
        device.tap("tv_done");
        // An empty font size is refused with a toast; the editor stays open and no .iwk4 file is
        // written until a size is given.
        assertEquals("Font size must be between 0 and 200.", toast());
        assertTrue(device.top() instanceof ArcTextWatermarkActivity);
        assertFalse(WatermarkActivity.bannerTexts.contains("Sized.iwk4"));
        assertFalse(new File(device.app.getFilesDir(), "wmp/Sized.iwk4").exists());
        device.type("et_size_value", "30");
        device.tap("tv_done");
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals("30", value("Sized", "textFontSize"));
    }

    @Test
    public void bannerEditorMakesABannerWithItsSettingsAndSavesThemForTheLoader() throws Exception {
        create("Banner");
        assertTrue(device.top() instanceof TextBannerWatermarkActivity);
        device.type("et_wm_name", "Strip");
        device.type("et_wm_text", "Taken");
        device.tap("btn_insert_tag");
        device.tap("file_name_layout");
        assertEquals("Taken %fname ", text("et_wm_text"));
        device.tap("tv_done");
        assertTrue(device.find("sb_wm_size").isEnabled());

        device.tap("tv_wm_font_name");
        device.tapItem("lv_wm_font", 1);
        device.tap("tv_done");
        colour("btn_wm_color_value", "color_btn_13");
        colour("btn_wm_bg_value", "color_btn_8");
        device.drag("sb_wm_bg_opacity", -1000, 0);
        device.drag("sb_wm_bg_opacity", 30, 0);
        int bgOpacity = Integer.parseInt(text("tv_bg_opacity_value"));
        assertTrue(bgOpacity > 0 && bgOpacity < 100);
        device.type("et_size_value", "30");
        device.type("et_banner_size_value", "120");
        device.tap("radio_vertical");
        device.tap("tv_emboss");
        device.tap("tv_position_value");
        device.tap("tv_horz_right");
        device.tap("tv_vert_center");
        device.tap("tv_done");
        device.tap("tv_done");

        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals("banner", value("Strip", "WMType"));
        assertEquals("Strip", value("Strip", "Name"));
        assertEquals("Taken %fname ", value("Strip", "ettext"));
        assertEquals("Roboto-Regular", value("Strip", "textFontName"));
        assertEquals("30", value("Strip", "textFontSize"));
        // Emboss is kept as TextEffect 2; engrave in the arc test is 1.
        assertEquals("2", value("Strip", "TextEffect"));
        assertTrue(value("Strip", "foregroundColorRGBA").startsWith("RGBA:0.000000,0.000000,1.000000"));
        assertEquals("3", value("Strip", "HorizontalPosition"));
        assertEquals("2", value("Strip", "VerticalPosition"));
        SharedPreferences prefs = device.app.getSharedPreferences("PLUM", Context.MODE_PRIVATE);
        // Alignment, banner size and background colour are kept in PLUM, not in the watermark
        // file.
        assertEquals("vertical", prefs.getString("bannerAlignment", ""));
        assertEquals(120, prefs.getInt("bannerSize", 0));
        // The alpha, 0 to 255, is turned into a percent with integer division: 77 gives 77 * 100 /
        // 255 = 30.
        assertEquals(bgOpacity, Color.alpha(prefs.getInt("bannerBGColor", 0)) * 100 / 255, 1);
        assertTrue(new File(device.app.getFilesDir(), "UserCreated/Strip.png").exists());
    }

    /** The colour the preview shows near the left end of a banner's top edge. */
    private int colourOn(View banner) {
        // Draws the frame straight into a bitmap and reads the pixel 5 px from its left and 5 px
        // below the banner's top.
        View frame = device.find("wm_PhotoContainerFrameLayout");
        Bitmap preview = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new android.graphics.Canvas(preview));
        return preview.getPixel(5, (int) banner.getY() + 5);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public void aBannerEditedAfterAnotherBannerIsMadeKeepsItsOwnBackgroundColour() throws Exception {
        openPhoto();
        newBanner("Strip", "Band");
        colour("btn_wm_bg_value", "color_btn_13");
        // at the bottom, clear of the other banner at the top
        device.tap("tv_position_value");
        device.tap("tv_vert_right");
        device.tap("tv_done");
        device.tap("tv_done");
        newBanner("Other", "More");
        colour("btn_wm_bg_value", "color_btn_8");
        device.tap("tv_done");
        // Each banner must keep its own background: Strip shows blue while Other's background is
        // not blue.
        assertEquals(Color.BLUE, colourOn(onPreview("Strip.iwk4")));
        assertNotEquals(Color.BLUE, ((TextBannerWM) onPreview("Other.iwk4")).backgroundColor);

        device.tap("wa_btn_watermarks");
        tapRow("Strip", ViewIds.img_watermark_settings);
        assertTrue(device.top() instanceof TextBannerWatermarkActivity);
        assertEquals("Strip", text("et_wm_name"));
        device.tap("tv_done");
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals(Color.BLUE, colourOn(onPreview("Strip.iwk4")));
        // moved a little after the edit, it is drawn anew in its own colour
        drag(onPreview("Strip.iwk4"), 0, -40);
        assertEquals(Color.BLUE, colourOn(onPreview("Strip.iwk4")));
    }

    @Test
    public void bothKindsChosenInTheListAreDrawnMovedEditedAndSavedIntoThePhoto() throws Exception {
        openPhoto();
        newArc("Ring", "Round text");
        centre();
        device.tap("tv_done");
        newBanner("Strip", "Band");
        colour("btn_wm_bg_value", "color_btn_13");
        centre();
        device.tap("tv_done");
        device.tap("wa_btn_watermarks");
        // Deselect all, then Done, hides both watermarks, so neither is found on the preview.
        device.tap("tv_sel_dsel");
        device.tap("tv_done");
        assertEquals(null, onPreview("Ring.iwk4"));
        assertEquals(null, onPreview("Strip.iwk4"));

        device.tap("wa_btn_watermarks");
        // Tapping each row's swap part selects it again, and both come back on the preview.
        tapRow("Ring", ViewIds.swap_layout_id);
        tapRow("Strip", ViewIds.swap_layout_id);
        device.tap("tv_done");
        View arc = onPreview("Ring.iwk4"), banner = onPreview("Strip.iwk4");
        View frame = device.find("wm_PhotoContainerFrameLayout");
        Bitmap preview = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new android.graphics.Canvas(preview));
        Bitmap ring = Bitmap.createBitmap(arc.getWidth(), arc.getHeight(), Bitmap.Config.ARGB_8888);
        arc.draw(new android.graphics.Canvas(ring));
        // The arc view drawn alone must differ from an empty bitmap of the same size, so its text
        // was drawn.
        assertFalse(ring.sameAs(Bitmap.createBitmap(arc.getWidth(), arc.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(Color.BLUE, preview.getPixel(5, (int) banner.getY() + 5));

        float arcX = arc.getX(), bannerY = banner.getY();
        drag(arc, 80, 0);
        drag(banner, 0, 70);
        // A drag moves each watermark by exactly the finger's offset.
        assertEquals(arcX + 80, arc.getX(), 0);
        assertEquals(bannerY + 70, banner.getY(), 0);

        device.tap("wa_btn_watermarks");
        tapRow("Ring", ViewIds.img_watermark_settings);
        assertTrue(device.top() instanceof ArcTextWatermarkActivity);
        // Opened from the gear, each editor gets the extra edit set to "1" and shows the saved
        // name and text.
        assertEquals("1", device.top().getIntent().getStringExtra("edit"));
        assertEquals("Ring", text("et_name"));
        assertEquals("Round text", text("et_text"));
        device.type("et_text", "Round again");
        device.tap("tv_done");
        assertEquals("Round again", value("Ring", "arcEttext"));
        assertEquals("Round again", ((WMArcTextView) onPreview("Ring.iwk4")).arcText);

        device.tap("wa_btn_watermarks");
        tapRow("Strip", ViewIds.img_watermark_settings);
        assertTrue(device.top() instanceof TextBannerWatermarkActivity);
        assertEquals("1", device.top().getIntent().getStringExtra("edit"));
        assertEquals("Strip", text("et_wm_name"));
        assertEquals("Band", text("et_wm_text"));
        device.type("et_wm_text", "Band two");
        device.tap("tv_done");
        assertEquals("Band two", value("Strip", "ettext"));
        assertEquals("Band two", ((TextView) onPreview("Strip.iwk4")).getText().toString());
        // The edited banner keeps the place it was dragged to.
        assertEquals(bannerY + 70, onPreview("Strip.iwk4").getY(), 0);

        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        assertEquals("Photo watermarked", text("tvSaveDialogTitle"));
        Bitmap saved = BitmapFactory.decodeFile(new File(storage, "Pictures/iWatermark+ Images/a.png").getPath());
        // Preview places are turned into saved-photo pixels by the width ratio; a 400 px frame
        // over the 800 px photo gives a scale of 2.
        float scale = saved.getWidth() / (float) frame.getWidth();
        arc = onPreview("Ring.iwk4");
        banner = onPreview("Strip.iwk4");
        int arcLeft = (int) (arc.getX() * scale), bannerTop = (int) (banner.getY() * scale);
        // The area from the arc's left and top to the right edge, above the banner, must hold
        // marks.
        assertTrue(marked(saved, arcLeft, (int) (arc.getY() * scale), saved.getWidth(), bannerTop));
        // The area left of the arc and above the banner, less a 2 px margin, must stay white.
        assertFalse(marked(saved, 0, 0, arcLeft - 2, bannerTop - 2));
        // The saved photo shows the banner's blue 20 px in and 10 px below its top.
        assertEquals(Color.BLUE, saved.getPixel(20, bannerTop + 10));
    }

    @Test
    public void aBannerDraggedPastTheBottomEdgeStopsThereAndThatPlaceIsSaved() throws Exception {
        openPhoto();
        newBanner("Low", "Band");
        centre();
        device.tap("tv_done");
        View banner = onPreview("Low.iwk4");
        View frame = device.find("wm_PhotoContainerFrameLayout");
        // Dragging by the frame's full height tries to push the banner past the bottom.
        drag(banner, 0, frame.getHeight());
        // the banner's middle stops at the photo's bottom edge
        assertEquals(frame.getHeight(), banner.getY() + banner.getPivotY(), 1);
        // The stop place is written to the banner's file as offsetY, the banner's y cut to an int.
        assertEquals((int) banner.getY(), Integer.parseInt(value("Low", "offsetY")));
    }

    @Test
    public void anArcTextWatermarkDraggedByItsTextMovesOnThePreviewAndInTheSavedPhoto() throws Exception {
        openPhoto();
        newArc("Bow", "Curved words");
        centre();
        device.tap("tv_done");
        View arc = onPreview("Bow.iwk4");
        float arcX = arc.getX();
        // The drag starts on the watermark's text rather than on the frame, and still moves it by
        // exactly 80 px.
        device.drag("Curved words", 80, 0);
        assertEquals(arcX + 80, arc.getX(), 0);

        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        Bitmap saved = BitmapFactory.decodeFile(new File(storage, "Pictures/iWatermark+ Images/a.png").getPath());
        float scale = saved.getWidth() / (float) device.find("wm_PhotoContainerFrameLayout").getWidth();
        // The arc's box is scaled into the saved photo; marks must lie from its left edge to the
        // right, and the band to its left must stay white.
        int left = (int) (arc.getX() * scale), top = (int) (arc.getY() * scale), bottom = (int) ((arc.getY() + arc.getHeight()) * scale);
        assertTrue(marked(saved, left, top, saved.getWidth(), bottom));
        assertFalse(marked(saved, 0, top, left - 2, bottom));
    }
}
