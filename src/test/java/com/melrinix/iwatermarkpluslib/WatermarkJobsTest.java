// The watermark list, the create screen and the text watermark editor, used from the app's own
// screens: pick watermarks for the preview and keep them across a restart, open an editor for a
// new watermark, make and save a text watermark, and the editor's refusals.
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.drawable.ViewIds;

import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import device.Device;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import watermark.ColorConverter;

@RunWith(RobolectricTestRunner.class)
public class WatermarkJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Device device;

    @Before
    public void phone() throws Exception {
        File photos = tmp.newFolder("photos");
        StartTest.photo(new File(photos, "Camera"), "a.png", Color.RED, 1_700_000_000_000L);
        device = new Device(photos, tmp.newFolder("storage"));
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        device.tap("btn_get_started");
    }

    private ListView list() {
        return device.top().findViewById(ViewIds.wm_lvWaterMarks);
    }

    private String title(int row) {
        return ((TextView) list().getChildAt(row).findViewById(ViewIds.watermark_item_title)).getText().toString();
    }

    /** The watermarks on the main screen's preview, by the name each was made from. */
    private List<String> preview() {
        ViewGroup frame = device.top().findViewById(ViewIds.wm_PhotoContainerFrameLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View v = frame.getChildAt(i);
            if (v instanceof WMImageView) names.add(((WMImageView) v).fileName);
            if (v instanceof WMTextView) names.add(((WMTextView) v).text);
        }
        return names;
    }

    private static boolean drawsSomething(View v) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) if (Color.alpha(b.getPixel(x, y)) != 0) return true;
        }
        return false;
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** From the main screen: list, create, text; then the name and text and Done for the settings. */
    private void newTextWatermark(String name, String text) {
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        device.tap("tv_text_watermark");
        device.type("et_wm_name", name);
        device.type("et_wm_text", text);
        device.tap("tv_done");
    }

    @Test
    public void listShowsThumbnailsFiltersAndItsSelectionIsDrawnAndKeptAcrossARestart() throws Exception {
        File wmp = new File(Helper.getWmpFolder(device.app));
        device.tap("wa_start_watermarks");
        assertTrue(device.top() instanceof WatermarkListingActivity);
        assertEquals(wmp.list().length, list().getCount());
        for (int row = 0; row < list().getChildCount(); row++) {
            BitmapFactory.Options file = new BitmapFactory.Options();
            file.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(new File(wmp, title(row) + ".png").getPath(), file);
            ImageView thumb = list().getChildAt(row).findViewById(ViewIds.img_text_watermark);
            assertEquals(title(row), file.outWidth, thumb.getDrawable().getIntrinsicWidth());
        }

        device.type("et_search", "heart");
        assertEquals(1, list().getCount());
        assertEquals("Heart", title(0));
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
            if (row.hasOnClickListeners()) kinds.add(((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
        }
        assertEquals(List.of("Text", "Arc Text", "Banner", "Graphic", "Signature", "QR Code", "Vector",
                "Metadata", "StegoMark", "Resize Photo"), kinds);

        device.tap("tv_text_watermark");
        assertTrue(device.top() instanceof TextWatermarkActivity);
        assertNull(device.top().getIntent().getStringExtra("edit"));
        assertEquals("Text Watermark", ((TextView) device.find("et_wm_name")).getText().toString());
        assertEquals("", ((TextView) device.find("et_wm_text")).getText().toString());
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
        device.tap("btn_copy_right");
        device.tap("btn_register");
        device.tap("btn_return");
        device.tap("btn_trademark");
        device.tap("btn_wm_color_value");
        assertTrue(device.top() instanceof ColorSelectionActivity);
        device.tap("color_btn_13");
        device.tap("tv_done");
        device.type("et_size_value", "40");
        device.drag("sb_wm_angle", -100, 0);
        assertEquals("-180", ((TextView) device.find("et_angle_value")).getText().toString());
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
        assertEquals(ColorConverter.invertAngle(-180), ColorConverter.readXmlValue(saved.getPath(), "rotation"));
        assertEquals(opacity, Float.parseFloat(ColorConverter.readXmlValue(saved.getPath(), "opacity")) * 100, 1);
        assertEquals(List.of("Signed.iwk4"), preview());

        device.tap("wa_btn_watermarks");
        assertEquals("Signed", title(0));
    }

    @Test
    public void textEditorRefusesAnEmptyNameOrTextAndLeavesNothingOnThePreview() throws Exception {
        newTextWatermark("", "Photo by Ann");
        assertEquals("Please enter a watermark name.", toast());
        assertFalse(device.find("sb_wm_size").isEnabled());
        device.type("et_wm_name", "Signed");
        device.type("et_wm_text", "");
        device.tap("tv_done");
        assertEquals("Please enter the watermark text.", toast());
        assertFalse(device.find("sb_wm_size").isEnabled());

        device.tap("tv_cancel");
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals(List.of(), preview());
        assertFalse(new File(device.app.getFilesDir(), "wmp/Signed.iwk4").exists());
    }

    @Test
    public void textEditorRefusesANameAlreadyTakenAndKeepsTheSavedWatermark() throws Exception {
        newTextWatermark("Signed", "First");
        device.tap("tv_done");
        newTextWatermark("Signed", "Second");
        device.tap("tv_done");
        assertEquals("Watermark Signed already exists.", toast());
        assertTrue(device.top() instanceof TextWatermarkActivity);
        File saved = new File(device.app.getFilesDir(), "wmp/Signed.iwk4");
        assertEquals("First", ColorConverter.readXmlValue(saved.getPath(), "string_UTF8TEXT"));
    }
}
