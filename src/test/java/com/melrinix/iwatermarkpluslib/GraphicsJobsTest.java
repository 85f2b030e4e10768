// The graphic, signature, QR code and vector watermark editors, used from the app's own screens:
// make each one new from the create screen, choose it in the list, see it drawn on the photo, move it,
// edit it again and find it in the saved photo at its place.
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.drawable.ViewIds;

import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;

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

import watermark.ColorConverter;

/**
 * Runs the editors on Robolectric. Every test starts on the main screen with one 800×600 white
 * photo. The later tests take their scale from that width as 800 divided by the preview photo
 * width.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphicsJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Device device;
    File photos;
    File storage;

    @Before
    public void phone() throws Exception {
        photos = tmp.newFolder("photos");
        File camera = new File(photos, "Camera");
        camera.mkdirs();
        // A single white 800×600 photo, so a.png is saved at width 800 and any dark pixel in the
        // saved copy comes from a watermark.
        Bitmap white = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream o = new FileOutputStream(new File(camera, "a.png"))) {
            white.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        storage = tmp.newFolder("storage");
        device = new Device(photos, storage);
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        device.tap("btn_get_started");
    }

    /** A picture of a black bar on white in the phone's photos, as a picked graphic or signature. */
    File picture(String name) throws Exception {
        File f = new File(photos, "Pictures/" + name);
        f.getParentFile().mkdirs();
        // The default Paint fills the bar from (50, 80) to (250, 120) in black. The point (150,
        // 100) used by the assertions lies inside the bar, and (5, 5) lies on white.
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        new Canvas(b).drawRect(50, 80, 250, 120, new android.graphics.Paint());
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** From the main screen: the list, create, then the row of the kind named. */
    void create(String kind) {
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        // The create screen lists its kinds as rows inside ll_create_wm. Child 1 of a clickable
        // row holds the label that is compared with kind.
        ViewGroup choices = device.top().findViewById(ViewIds.ll_create_wm);
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            // Rows without listeners are skipped before any cast, so non-clickable children are
            // never treated as rows. The loop does not break, so every row that matches is
            // clicked. If none match, nothing opens and later taps fail.
            if (row.hasOnClickListeners() && ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString().equals(kind)) {
                row.performClick();
            }
        }
        device.settle();
    }

    File wmp(String name) {
        // A saved watermark's settings live in files/wmp/<name>.iwk4. value() reads keys from that
        // file.
        return new File(device.app.getFilesDir(), "wmp/" + name + ".iwk4");
    }

    File userCreated(String file) {
        // Pictures and vectors chosen in an editor are copied into files/UserCreated, and the
        // settings file points to the copy.
        return new File(device.app.getFilesDir(), "UserCreated/" + file);
    }

    static String value(File plist, String key) {
        // Values come back as strings, so the assertions compare text such as "50" or
        // "RGBA:0.000000,…".
        return ColorConverter.readXmlValue(plist.getPath(), key);
    }

    /** Opens the first photo of the gallery from the start panel's Import. */
    private void openPhoto() {
        device.tap("wa_start_import");
        device.tap("tv_open_photo");
        // The first tap opens the grid's first entry, and the second picks its first photo, a.png.
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
    }

    /** A view as drawn on screen. */
    static Bitmap drawn(View v) {
        // createBitmap rejects a zero width or height, so a view that is not yet laid out is drawn
        // into a 1×1 bitmap instead.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** How many pixels are dark and not transparent. */
    static int ink(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                // Dark means a channel sum below 200. Black, at 0, counts; white, at 765, and mid
                // grey, at 3 × 100 = 300, do not. Pixels that are half transparent or more are
                // ignored.
                if (Color.alpha(c) > 128 && Color.red(c) + Color.green(c) + Color.blue(c) < 200) n++;
            }
        }
        return n;
    }

    /** How many pixels are not transparent. */
    static int painted(Bitmap b) {
        // Counts any pixel with alpha above 0, so light-coloured watermarks that ink would miss
        // still register.
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) if (Color.alpha(b.getPixel(x, y)) > 0) n++;
        }
        return n;
    }

    static String decodeQr(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        // The ARGB pixels go through ZXing's luminance source and hybrid binarizer. QRCodeReader
        // throws if it finds no code, which fails the test.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        return new com.google.zxing.qrcode.QRCodeReader().decode(
                new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source))).getText();
    }

    /** The colour picker's colour n, then its Done. */
    void color(String opener, int n) {
        device.tap(opener);
        // The colour buttons are found by index. Index 13 is stored as RGBA 0,0,1 in the
        // assertions below.
        device.tap("color_btn_" + n);
        device.tap("tv_done");
    }

    /** The app is closed after each test, as the phone ends it, so its watermarks do not stay for the next. */
    @After
    public void close() {
        for (int i = 0; i < 5 && device.top() != null; i++) device.back();
    }

    @Test
    public void graphicEditorSavesAPickedImageWithItsSettings() throws Exception {
        create("Graphic");
        // Scaling stays disabled until a picture has been chosen.
        assertFalse(device.find("sb_gwm_scale").isEnabled());
        device.tap("btn_select");
        device.answer(picture("logo.png"));
        assertTrue(device.find("sb_gwm_scale").isEnabled());
        assertNotNull(((android.widget.ImageView) device.find("img_wm")).getDrawable());
        device.type("et_name", "Logo");
        device.type("et_scale_value", "50");
        device.type("et_angle_value", "90");
        device.tap("swt_mirror_horizontal");
        device.tap("swt_mirror_vertical");
        // Dragging 40 px left lowers the opacity. The value shown afterwards is the one the saved
        // file must match.
        device.drag("sb_gwm_opacity", -40, 0);
        int opacity = Integer.parseInt(((TextView) device.find("tv_opacity_value")).getText().toString());
        color("tv_tint_value", 13);
        device.drag("sb_gwm_tint", 30, 0);
        color("tv_shadow_value", 3);
        device.drag("sb_gwm_shadow", 30, 0);
        device.tap("tv_position_value");
        device.tap("tv_horz_right");
        device.tap("tv_vert_top");
        device.tap("tv_done");
        assertEquals("Right - Top", ((TextView) device.find("tv_position_value")).getText().toString());
        device.tap("tv_done");

        assertTrue(device.top() instanceof WatermarkActivity);
        File saved = wmp("Logo");
        assertEquals("graphics", value(saved, "WMType"));
        assertEquals("50", value(saved, "scale"));
        // Rotation is stored through invertAngle, so the expected text is derived from 90 rather
        // than written out.
        assertEquals(ColorConverter.invertAngle(90), value(saved, "rotation"));
        assertEquals("1", value(saved, "MirrorHorizontal"));
        assertEquals("1", value(saved, "MirrorVertical"));
        // The file stores opacity as a fraction, and the screen shows a percentage. A fraction of
        // 0.6 times 100 must be within 1 of the displayed 60.
        assertEquals(opacity, Float.parseFloat(value(saved, "opacity")) * 100, 1);
        assertTrue(value(saved, "TintColorRGBA").startsWith("RGBA:0.000000,0.000000,1.000000"));
        // A tint alpha of 0 would end with ",0.000000", so this shows that dragging the tint
        // slider gave the tint some strength. The shadow line checks the same for the shadow.
        assertFalse(value(saved, "TintColorRGBA").endsWith(",0.000000"));
        assertFalse(value(saved, "dropshadowColorRGBA").endsWith(",0.000000"));
        // The position picker's right and top are stored as 3 and 1.
        assertEquals("3", value(saved, "HorizontalPosition"));
        assertEquals("1", value(saved, "VerticalPosition"));
        assertEquals(userCreated("Logo.png").getPath(), value(saved, "graphicsPath"));
        Bitmap png = BitmapFactory.decodeFile(userCreated("Logo.png").getPath());
        assertEquals(300, png.getWidth());
        // The copy keeps the picked picture's full 300-pixel width and its black bar.
        assertEquals(Color.BLACK, png.getPixel(150, 100));
    }

    @Test
    public void graphicEditorWithAnEmptyScaleFieldSavesTheGraphicAtItsCurrentScale() throws Exception {
        create("Graphic");
        device.tap("btn_select");
        device.answer(picture("logo.png"));
        device.type("et_name", "Bare");
        // The current scale is read before the field is emptied. An empty field must leave that
        // value, not 0, in the file.
        int scale = WatermarkActivity.imageWatermark.maxSize;
        device.type("et_scale_value", "");
        device.tap("tv_done");

        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals(String.valueOf(scale), value(wmp("Bare"), "scale"));
    }

    /** The angle that the named slider is dragged to, 25 px right of 0 degrees: between the 0 and 45 snap zones. */
    private int dragAngle(String slider) {
        device.drag(slider, 25, 0);
        // The slider's progress is offset by 180, so progress 180 means 0°. Progress 205 reads as
        // 25°. The accepted range of 11 to 35 keeps clear of both snap zones.
        int angle = ((android.widget.SeekBar) device.find(slider)).getProgress() - 180;
        assertTrue(angle > 10 && angle < 36);
        return angle;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-420dpi")
    public void anAngleDraggedBetweenSnapZonesTurnsTheGraphicQrCodeAndArcTextToIt() throws Exception {
        create("Graphic");
        device.tap("btn_select");
        device.answer(picture("logo.png"));
        device.type("et_name", "Tilted");
        int angle = dragAngle("sb_gwm_angle");
        device.tap("tv_done");
        assertEquals(ColorConverter.invertAngle(angle), value(wmp("Tilted"), "rotation"));

        create("QR Code");
        device.type("et_name", "Code");
        device.type("et_text", "Ann");
        device.tap("tv_done");
        angle = dragAngle("sb_gwm_angle");
        float[] m = new float[9];
        // For a rotation by θ at scale s, MSCALE_X is s·cos θ and MSKEW_Y is s·sin θ. Their atan2
        // gives θ back whatever the scale, so the matrix can be compared with the slider angle.
        WatermarkActivity.imageWatermark.transform.getValues(m);
        assertEquals(angle, Math.toDegrees(Math.atan2(m[android.graphics.Matrix.MSKEW_Y], m[android.graphics.Matrix.MSCALE_X])), 0.5);
        device.tap("tv_done");

        create("Arc Text");
        device.type("et_name", "Arc");
        device.type("et_text", "Hello");
        device.tap("tv_done");
        angle = dragAngle("sb_atwm_angle");
        // The arc text keeps the dragged angle as its base rotation, unchanged.
        assertEquals(angle, WatermarkActivity.arcTextWatermark.baseRotation);
    }

    @Test
    public void backWhileMakingAWatermarkTakesItsUnsavedPreviewAwayAsCancelDoes() throws Exception {
        create("Graphic");
        device.tap("btn_select");
        device.answer(picture("logo.png"));
        View graphic = WatermarkActivity.imageWatermark;
        device.back();
        // Back removes the graphic's unsaved preview from its parent.
        assertNull(graphic.getParent());

        create("QR Code");
        device.type("et_name", "Code");
        device.type("et_text", "Ann");
        device.tap("tv_done");
        View qr = WatermarkActivity.imageWatermark;
        device.back();
        // The QR preview is only hidden, while the other kinds are detached, so this check uses
        // visibility instead of the parent.
        assertEquals(View.GONE, qr.getVisibility());

        create("Vector");
        device.tap("btn_select");
        device.tapItem("wm_lvWaterMarks", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        View vector = WatermarkActivity.vectorWatermark;
        device.back();
        assertNull(vector.getParent());

        create("Arc Text");
        device.type("et_name", "Arc");
        device.type("et_text", "Hello");
        device.tap("tv_done");
        View arc = WatermarkActivity.arcTextWatermark;
        device.back();
        assertNull(arc.getParent());

        create("Banner");
        device.type("et_wm_name", "Strip");
        device.type("et_wm_text", "Hello");
        device.tap("tv_done");
        View banner = WatermarkActivity.bannerWatermark;
        device.back();
        assertNull(banner.getParent());
        // After all five backs the main screen is still on top, so no back went past the editors.
        assertTrue(device.top() instanceof WatermarkActivity);
    }

    @Test
    public void signaturePadDrawsUndoesRedoesClearsExpandsAndItsDrawingIsSaved() throws Exception {
        create("Signature");
        device.tap("btn_draw_signature");
        View pad = device.find("draw_layout");
        device.drag("draw_layout", 100, 20);
        device.drag("draw_layout", -50, 40);
        // Two strokes leave some ink. Each later step compares against these counts.
        int two = ink(drawn(pad));
        assertTrue(two > 0);
        device.drag("draw_layout", 20, -60);
        int three = ink(drawn(pad));
        assertTrue(three > two);
        device.tap("img_undo");
        int undone = ink(drawn(pad));
        // Undo removes ink but not all of it, so only the last stroke goes.
        assertTrue(undone > 0 && undone < three);
        device.tap("img_redo");
        assertTrue(ink(drawn(pad)) > undone);
        int width = pad.getWidth();
        device.tap("expand_drawable");
        int expanded = pad.getWidth();
        // Expand widens the pad, and shrink narrows it again. Only the direction of each change is
        // checked.
        assertTrue(expanded > width);
        device.tap("shrink_drawable");
        assertTrue(pad.getWidth() < expanded);
        device.tap("clearSketchLayout");
        assertEquals(0, ink(drawn(pad)));
        device.drag("sb_gwm_brush_size_bar", 30, 0);
        int brush = ((android.widget.SeekBar) device.find("sb_gwm_brush_size_bar")).getProgress();
        // The label next to the brush slider shows the slider's progress as it is.
        assertEquals(String.valueOf(brush), ((TextView) device.find("tv_scan_brush_value")).getText().toString());
        device.drag("draw_layout", 100, 20);
        device.type("et_name", "Ann");
        device.tap("tv_done");

        // Waits until saving has brought the main screen back before the saved files are read.
        device.until(() -> device.top() instanceof WatermarkActivity);
        File saved = wmp("Ann");
        assertEquals("signatureScan", value(saved, "WMType"));
        assertEquals(String.valueOf(brush), value(saved, "BrushSizeValue"));
        assertTrue(ink(BitmapFactory.decodeFile(userCreated("Ann.png").getPath())) > 0);
    }

    /** Whether the pad shows ink around the point x, y. */
    static boolean inkAt(View pad, int x, int y) {
        // Crops 3×3 pixels centred on (x, y). createBitmap throws if the crop leaves the bitmap,
        // so the point must lie at least 1 px inside the pad.
        return ink(Bitmap.createBitmap(drawn(pad), x - 1, y - 1, 3, 3)) > 0;
    }

    @Test
    // a common phone's screen, where the whole pad is in sight and a finger lands on its centre
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-420dpi")
    public void signatureRedoAfterUndoingBackToTheFirstStrokeBringsTheSecondStrokeBack() throws Exception {
        create("Signature");
        device.tap("btn_draw_signature");
        View pad = device.find("draw_layout");
        // each drag starts at the pad's centre; the middles of the two strokes
        int ax = pad.getWidth() / 2 + 50, ay = pad.getHeight() / 2 + 10;
        int bx = pad.getWidth() / 2 - 25, by = pad.getHeight() / 2 + 20;
        device.drag("draw_layout", 100, 20);
        device.drag("draw_layout", -50, 40);
        assertTrue(inkAt(pad, ax, ay) && inkAt(pad, bx, by));
        device.tap("img_undo");
        // After two undos the first stroke still shows and the second does not. The redo that
        // follows must bring back exactly that second stroke.
        device.tap("img_undo");
        assertTrue(inkAt(pad, ax, ay));
        assertFalse(inkAt(pad, bx, by));
        device.tap("img_redo");
        assertTrue(inkAt(pad, ax, ay) && inkAt(pad, bx, by));
        // Undo stays enabled after the redo, and one more undo removes the second stroke again.
        assertTrue(device.find("img_undo").isEnabled());
        device.tap("img_undo");
        assertTrue(inkAt(pad, ax, ay));
        assertFalse(inkAt(pad, bx, by));
    }

    @Test
    public void signaturePickedAsAnImageLosesItsLightPixelsToTheContrastSlider() throws Exception {
        create("Signature");
        device.tap("btn_select_image");
        device.answer(picture("sig.png"));
        device.type("et_name", "Scanned");
        // Dragging 1000 px far past the end pushes contrast to its maximum, which is saved as 255.
        device.drag("sb_gwm_scan_contrast", 1000, 0);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) WatermarkActivity.imageWatermark.getDrawable()).getBitmap();
        // At full contrast the white corner of the picture becomes transparent, while the black
        // bar in the middle stays fully opaque.
        assertEquals(0, Color.alpha(shown.getPixel(5, 5)));
        assertEquals(255, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        device.tap("tv_done");
        File saved = wmp("Scanned");
        assertEquals("signatureScan", value(saved, "WMType"));
        assertEquals("255", value(saved, "Contrast"));
        assertTrue(userCreated("Scanned.png").exists());
    }

    @Test
    public void qrCodeEditorEncodesTheFilledInTextAndSavesItsSettings() throws Exception {
        create("QR Code");
        device.type("et_name", "Site");
        device.type("et_text", "Ann");
        device.tap("btn_copy_right");
        device.tap("btn_register");
        device.tap("btn_trademark");
        device.tap("btn_return");
        device.tap("btn_insert_tag");
        device.tap("file_year_layout");
        String year = String.valueOf(java.time.Year.now().getValue());
        // The field keeps the %year tag as typed, and each button appends its symbol, newline or
        // tag at the end.
        assertEquals("Ann©®™\n %year ", ((TextView) device.find("et_text")).getText().toString());
        device.tap("tv_done");
        Bitmap qr = ((android.graphics.drawable.BitmapDrawable) WatermarkActivity.imageWatermark.getDrawable()).getBitmap();
        // The encoded code has the tag replaced by the current year, while the saved QRcodeText
        // below keeps the tag.
        assertEquals("Ann©®™\n " + year + " ", decodeQr(qr));
        assertTrue(device.find("sb_gwm_scale").isEnabled());

        color("tv_color1", 13);
        color("tv_color2", 1);
        Bitmap coloured = ((android.graphics.drawable.BitmapDrawable) WatermarkActivity.imageWatermark.getDrawable()).getBitmap();
        // Colour 13 is pure blue. At least one pixel along the middle row must be exactly that
        // colour, and the code must still decode.
        assertTrue(java.util.stream.IntStream.range(0, coloured.getWidth()).anyMatch(x -> coloured.getPixel(x, coloured.getHeight() / 2) == Color.BLUE));
        assertEquals("Ann©®™\n " + year + " ", decodeQr(coloured));
        device.drag("sb_gwm_shadow", 30, 0);
        device.drag("sb_gwm_border", 30, 0);
        device.type("et_scale_value", "80");
        device.type("et_angle_value", "45");
        device.drag("sb_gwm_opacity", -40, 0);
        device.tap("tv_position_value");
        device.tap("tv_horz_left");
        device.tap("tv_vert_right");
        device.tap("tv_done");
        device.tap("tv_done");

        assertTrue(device.top() instanceof WatermarkActivity);
        File saved = wmp("Site");
        assertEquals("qrcode", value(saved, "WMType"));
        assertEquals("Ann©®™\n %year ", value(saved, "QRcodeText"));
        assertEquals("Ann©®™\n " + year + " ", value(saved, "QRcodeValue"));
        assertTrue(value(saved, "borderColorRGBA").startsWith("RGBA:0.000000,0.000000,1.000000"));
        assertFalse(value(saved, "dropshadowColorRGBA").endsWith(",0.000000"));
        // A border thickness starting with "0" would mean no border, so this shows that the border
        // drag took effect.
        assertFalse(value(saved, "frameThickness").startsWith("0"));
        assertEquals("80", value(saved, "scale"));
        assertEquals(ColorConverter.invertAngle(45), value(saved, "rotation"));
        // Left and the vertical picker's button are stored as 1 and 3.
        assertEquals("1", value(saved, "HorizontalPosition"));
        assertEquals("3", value(saved, "VerticalPosition"));
    }

    @Test
    public void aQrCodeEditedAfterAnotherIsMadeKeepsItsOwnCodeWhenItsBorderChanges() throws Exception {
        create("QR Code");
        device.type("et_name", "One");
        device.type("et_text", "First");
        device.tap("tv_done");
        device.tap("tv_done");
        create("QR Code");
        device.type("et_name", "Two");
        device.type("et_text", "Second");
        device.tap("tv_done");
        device.tap("tv_done");

        inList("One", "img_watermark_settings");
        assertTrue(device.top() instanceof QRCodeWatermarkActivity);
        device.drag("sb_gwm_border", 30, 0);
        // Changing the border redraws the code. It must still encode the first watermark's text,
        // not the text of the one made after it.
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) WatermarkActivity.imageWatermark.getDrawable()).getBitmap();
        assertEquals("First", decodeQr(shown));
    }

    @Test
    public void vectorEditorPicksABundledSvgFromItsFolderAndSavesIt() throws Exception {
        create("Vector");
        device.tap("btn_select");
        assertTrue(device.top() instanceof VectorWatermarkListingActivity);
        TextView folder = device.top().findViewById(ViewIds.wm_lvWaterMarks).findViewById(ViewIds.watermark_item_title);
        // The bundled vectors sit in files/vmp/Svg/<folder>. Sorted, svgs[0] is compared byte for
        // byte with the copy saved from the first grid item.
        String[] svgs = new File(device.app.getFilesDir(), "vmp/Svg/" + folder.getText()).list();
        java.util.Arrays.sort(svgs);
        device.tapItem("wm_lvWaterMarks", 0);
        assertTrue(device.top() instanceof VectorGalleryActivity);
        assertEquals(svgs.length, ((android.widget.GridView) device.find("photo_gvPhotoGrid")).getCount());
        device.tapItem("photo_gvPhotoGrid", 0);
        assertTrue(device.top() instanceof VectorWatermarkActivity);
        assertTrue(painted(drawn(device.find("img_wm"))) > 0);
        device.type("et_name", "Star");
        device.tap("swt_mirror_horizontal");
        color("tv_tint_value", 13);
        device.drag("sb_gwm_tint", 30, 0);
        device.drag("sb_gwm_shadow", 30, 0);
        device.drag("sb_gwm_angle", 30, 0);
        String angle = ((TextView) device.find("et_angle_value")).getText().toString();
        device.drag("sb_gwm_scale", -20, 0);
        String scale = ((TextView) device.find("et_scale_value")).getText().toString();
        device.drag("sb_gwm_opacity", -40, 0);
        device.tap("tv_position_value");
        device.tap("tv_horz_center");
        device.tap("tv_vert_right");
        device.tap("tv_done");
        device.tap("tv_done");

        assertTrue(device.top() instanceof WatermarkActivity);
        File saved = wmp("Star");
        assertEquals("vectors", value(saved, "WMType"));
        assertEquals("1", value(saved, "MirrorHorizontal"));
        assertTrue(value(saved, "TintColorRGBA").startsWith("RGBA:0.000000,0.000000,1.000000"));
        assertFalse(value(saved, "dropshadowColorRGBA").endsWith(",0.000000"));
        // A 30 px drag to the right gives a positive angle, which is then stored through
        // invertAngle.
        assertTrue(Integer.parseInt(angle) > 0);
        assertEquals(ColorConverter.invertAngle(Integer.parseInt(angle)), value(saved, "rotation"));
        assertEquals(scale, value(saved, "scale"));
        assertEquals("2", value(saved, "HorizontalPosition"));
        assertEquals("3", value(saved, "VerticalPosition"));
        assertEquals(userCreated("Star.svg").getPath(), value(saved, "graphicsPath"));
        // The saved Star.svg is the bundled file byte for byte, not a re-encoded one.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(userCreated("Star.svg").toPath()),
                java.nio.file.Files.readAllBytes(new File(device.app.getFilesDir(), "vmp/Svg/" + folder.getText() + "/" + svgs[0]).toPath())));
    }

    /** Drags a watermark on the preview by touching the photo where it is drawn. */
    void dragOn(View watermark, float dx, float dy) {
        ViewGroup frame = (ViewGroup) watermark.getParent();
        // The touch starts at the watermark's centre, in the coordinates of the frame that holds
        // it.
        float x = watermark.getX() + watermark.getWidth() / 2f, y = watermark.getY() + watermark.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, each adding a tenth of the offset. With dx = 400, the finger
            // advances 40 px per step, and UP lands at 220 ms on the full offset.
            frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20L * i, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        device.settle();
    }

    /** The watermark of that kind on the preview made from the named file. */
    <T extends View> T onPreview(Class<T> kind, String name) {
        ViewGroup frame = device.top().findViewById(ViewIds.wm_PhotoContainerFrameLayout);
        for (int i = 0; i < frame.getChildCount(); i++) {
            View v = frame.getChildAt(i);
            // Only WMImageView and WMVectorView carry a file name. Other children get "", which
            // never starts with "name.". The dot stops "Star" from matching a file such as
            // "Stars.svg".
            String file = v instanceof WMImageView ? ((WMImageView) v).fileName : v instanceof WMVectorView ? ((WMVectorView) v).fileName : "";
            if (kind.isInstance(v) && v.getVisibility() == View.VISIBLE && file.startsWith(name + ".")) return kind.cast(v);
        }
        // Null means no visible watermark of that kind came from the named file.
        return null;
    }

    /** In the list: shows only the named watermark and taps its row (choose) or its settings (edit). */
    void inList(String name, String what) {
        device.tap("wa_btn_watermarks");
        // The search leaves the named watermark as the only row, so tap then finds its row or
        // settings button.
        device.type("et_search", name);
        device.tap(what);
    }

    /** In the list: shows only the named watermark and taps its row's check (choose). */
    void choose(String name) {
        device.type("et_search", name);
        ((ViewGroup) device.find("wm_lvWaterMarks")).getChildAt(0).findViewById(ViewIds.swap_layout_id).performClick();
        device.settle();
    }

    /** How many of a watermark's coloured pixels on the preview are coloured too in the saved photo at the same place. */
    static float keptIn(Bitmap saved, View wm, float scale) {
        // The view is drawn at preview size and scaled to the saved photo. Its position times the
        // same scale gives where it should sit there.
        Bitmap own = Bitmap.createScaledBitmap(drawn(wm), Math.round(wm.getWidth() * scale), Math.round(wm.getHeight() * scale), true);
        int x0 = Math.round(wm.getX() * scale), y0 = Math.round(wm.getY() * scale), n = 0, kept = 0;
        // Both loops skip pixels that fall outside the saved photo, so a watermark pushed past an
        // edge is judged only by its visible part.
        for (int x = Math.max(0, -x0); x < own.getWidth() && x0 + x < saved.getWidth(); x++) {
            for (int y = Math.max(0, -y0); y < own.getHeight() && y0 + y < saved.getHeight(); y++) {
                if (coloured(own.getPixel(x, y))) {
                    n++;
                    if (coloured(saved.getPixel(x0 + x, y0 + y))) kept++;
                }
            }
        }
        // Fewer than 100 coloured pixels returns 0, so a nearly empty watermark fails the > 0.8
        // checks. With 100 coloured pixels of which 80 are kept, the result is 0.8, which still
        // fails.
        return n < 100 ? 0 : kept / (float) n;
    }

    static boolean coloured(int c) {
        // The colour must be mostly opaque, with a channel sum below 450. White at 765 and sky
        // blue at 135 + 206 + 235 = 576 are excluded, while black and pure blue count, so
        // backgrounds never count as watermark.
        return Color.alpha(c) > 200 && Color.red(c) + Color.green(c) + Color.blue(c) < 450;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-420dpi")
    public void eachGraphicKindChosenInTheListIsDrawnMovesEditsAndIsSavedInThePhotoAtItsPlace() throws Exception {
        openPhoto();
        create("Graphic");
        device.tap("btn_select");
        device.answer(picture("logo.png"));
        device.type("et_name", "Brand");
        device.tap("tv_done");
        create("Signature");
        device.tap("btn_select_image");
        device.answer(picture("sig.png"));
        device.type("et_name", "Sign");
        device.tap("tv_done");
        create("QR Code");
        device.type("et_name", "Site");
        device.type("et_text", "Ann");
        device.tap("tv_done");
        device.tap("tv_done");
        create("Vector");
        device.tap("btn_select");
        device.tapItem("wm_lvWaterMarks", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.type("et_name", "Star");
        device.tap("tv_done");
        // as created, each is in the saved photo where the preview shows it
        String[] names = {"Star", "Site", "Sign", "Brand"};
        View photo = device.find("wm_imgPhoto");
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        Bitmap created = BitmapFactory.decodeFile(new File(storage, "Pictures/iWatermark+ Images/a.png").getPath());
        // Star is the only vector, so it is looked up as WMVectorView. The other three are
        // WMImageView.
        for (String name : names) assertTrue(keptIn(created, name.equals("Star") ? onPreview(WMVectorView.class, name) : onPreview(WMImageView.class, name), 800f / photo.getWidth()) > 0.8f);
        device.tap("btnStayOn");
        Class<?>[] editors = {VectorWatermarkActivity.class, QRCodeWatermarkActivity.class, GraphicsWatermarkActivity.class, GraphicsWatermarkActivity.class};
        device.tap("wa_btn_watermarks");
        device.tap("tv_sel_dsel");
        for (String name : names) choose(name);
        device.tap("tv_done");
        View[] wms = {onPreview(WMVectorView.class, "Star"), onPreview(WMImageView.class, "Site"), onPreview(WMImageView.class, "Sign"), onPreview(WMImageView.class, "Brand")};
        for (View wm : wms) assertTrue(ink(drawn(wm)) + painted(drawn(wm)) > 0);
        assertEquals("Ann", decodeQr(drawn(wms[1])));

        for (int i = 0; i < 4; i++) {
            inList(names[i], "img_watermark_settings");
            assertTrue(editors[i].isInstance(device.top()));
            // Opening a watermark from its settings button passes "edit" = "1" and fills in the
            // saved name.
            assertEquals("1", device.top().getIntent().getStringExtra("edit"));
            assertEquals(names[i], ((TextView) device.find("et_name")).getText().toString());
            device.tap("tv_done");
            assertTrue(device.top() instanceof WatermarkActivity);
        }
        // each is dragged (one loaded at its 10 px margin may first snap to the corner); the vector past the
        // photo's right and bottom edges, where it stops with its middle on them
        float[][] moves = {{400, 300}, {188, -60}, {0, 230}, {-120, -100}};
        for (int i = 0; i < 4; i++) {
            float x = wms[i].getX(), y = wms[i].getY();
            dragOn(wms[i], moves[i][0], moves[i][1]);
            // Only the three image watermarks are checked to within 10 px, because the vector's
            // move is stopped at the edge.
            if (i > 0) assertEquals(x + moves[i][0], wms[i].getX(), 10);
            if (i > 0) assertEquals(y + moves[i][1], wms[i].getY(), 10);
        }
        assertEquals(photo.getWidth(), wms[0].getX() + wms[0].getWidth() / 2f, 1);
        assertEquals(photo.getHeight(), wms[0].getY() + wms[0].getHeight() / 2f, 1);

        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        // The second save of a.png in the same folder is written as a(1).png.
        Bitmap saved = BitmapFactory.decodeFile(new File(storage, "Pictures/iWatermark+ Images/a(1).png").getPath());
        assertEquals(800, saved.getWidth());
        float scale = 800f / photo.getWidth();
        for (View wm : wms) assertTrue(keptIn(saved, wm, scale) > 0.8f);
        View qr = wms[1];
        // Crops the QR code's scaled place out of the saved photo. It must decode there too, not
        // just cover the right pixels.
        assertEquals("Ann", decodeQr(Bitmap.createBitmap(saved, Math.round(qr.getX() * scale), Math.round(qr.getY() * scale),
                Math.round(qr.getWidth() * scale), Math.round(qr.getHeight() * scale))));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-420dpi")
    public void qrCodeAtLeftTopAtScale30IsWholeAtTheCornerOnThePreviewAndInTheSavedPhoto() throws Exception {
        File camera = new File(photos, "Camera");
        new File(camera, "a.png").delete();
        // A 2400×1800 sky-blue JPEG replaces a.png, so the preview is scaled down by a larger
        // factor than in the other tests.
        Bitmap beach = Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888);
        beach.eraseColor(Color.rgb(135, 206, 235));
        try (FileOutputStream o = new FileOutputStream(new File(camera, "beach.jpg"))) {
            beach.compress(Bitmap.CompressFormat.JPEG, 95, o);
        }
        openPhoto();
        create("QR Code");
        device.type("et_name", "Jane");
        device.type("et_text", "Jane");
        device.tap("tv_done");
        device.type("et_scale_value", "30");
        device.tap("tv_position_value");
        device.tap("tv_horz_left");
        device.tap("tv_vert_top");
        device.tap("tv_done");
        device.tap("tv_done");
        // the top-left quarter of the preview and of the saved photo each show a QR code that reads
        View frame = device.find("wm_PhotoContainerFrameLayout");
        Bitmap preview = drawn(frame);
        assertEquals("Jane", decodeQr(Bitmap.createBitmap(preview, 0, 0, preview.getWidth() / 2, preview.getHeight() / 2)));
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        Bitmap saved = BitmapFactory.decodeFile(new File(storage, "Pictures/iWatermark+ Images/beach.jpg").getPath());
        // 1200×900 is the top-left quarter of the 2400×1800 photo, where a left-top code at scale
        // 30 must fit whole.
        assertEquals("Jane", decodeQr(Bitmap.createBitmap(saved, 0, 0, 1200, 900)));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-420dpi")
    public void graphicChosenBeforeAPhotoIsOpenedIsDrawnAtItsPlaceOnThePreviewAndInTheSavedPhoto() throws Exception {
        // Chooses the watermark from the start panel before any photo is open.
        device.tap("wa_start_watermarks");
        choose("Heart");
        device.tap("tv_done");
        openPhoto();
        // the heart is centred on the photo, as when it is chosen after the photo is opened
        WMImageView heart = onPreview(WMImageView.class, "Heart");
        View photo = device.find("wm_imgPhoto");
        // The centre must lie within 1 px of the photo's centre on both axes.
        assertEquals(photo.getWidth() / 2f, heart.getX() + heart.getWidth() / 2f, 1);
        assertEquals(photo.getHeight() / 2f, heart.getY() + heart.getHeight() / 2f, 1);
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        Bitmap saved = BitmapFactory.decodeFile(new File(storage, "Pictures/iWatermark+ Images/a.png").getPath());
        assertTrue(keptIn(saved, heart, 800f / photo.getWidth()) > 0.8f);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-420dpi")
    public void twoGraphicsChosenBeforeAPhotoIsOpenedAreBothDrawnOnThePreviewAndInTheSavedPhoto() throws Exception {
        device.tap("wa_start_watermarks");
        choose("Heart");
        choose("Approved");
        device.tap("tv_done");
        openPhoto();
        View photo = device.find("wm_imgPhoto");
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        Bitmap saved = BitmapFactory.decodeFile(new File(storage, "Pictures/iWatermark+ Images/a.png").getPath());
        // each is centred on the photo and found there in the saved photo
        for (String name : new String[] {"Heart", "Approved"}) {
            WMImageView wm = onPreview(WMImageView.class, name);
            assertEquals(photo.getWidth() / 2f, wm.getX() + wm.getWidth() / 2f, 1);
            assertEquals(photo.getHeight() / 2f, wm.getY() + wm.getHeight() / 2f, 1);
            // Both graphics share the centre and may overlap. keptIn only checks that each one's
            // own coloured pixels appear in the saved photo.
            assertTrue(keptIn(saved, wm, 800f / photo.getWidth()) > 0.8f);
        }
        // closing the saved-photo message and leaving the app lets go of both chosen graphics
        device.back();
        device.back();
    }
}
