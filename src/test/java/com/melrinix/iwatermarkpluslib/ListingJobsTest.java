// Robolectric checks of the watermark list, the create screen, the metadata / stegomark / resize-photo
// editors and the position dialog: save, reload with edit=1, select, search, lock, duplicate, delete, group.
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

import app.drawable.ViewIds;
import app.watermark.MetadataPlist;
import app.watermark.ResizeSettings;
import app.watermark.StegoSettings;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import watermark.ColorConverter;
import watermark.PhotoInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListingJobsTest {
    Context ctx;
    String wmp, uc;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        wmp = Helper.getWmpFolder(ctx);
        uc = Helper.getUserCreatedFolder(ctx);
        new File(wmp).mkdirs();
        new File(uc).mkdirs();
        WatermarkActivity.appContext = ctx;
        WatermarkActivity.selectedCountText = new TextView(ctx);
        WatermarkActivity.editIcon = new ImageView(ctx);
        WatermarkActivity.colorNames.clear();
        WatermarkActivity.selectedGroupWatermarks.clear();
        WatermarkActivity.lockedWatermarks.clear();
        WatermarkActivity.overlayItems.clear();
        WatermarkActivity.metadataEntries.clear();
        WatermarkActivity.overlayStickers.clear();
        WatermarkActivity.settingsHelper = new PhotoInfo(ctx);
        WatermarkListingActivity.selectedMetadata = "";
        WatermarkListingActivity.selectedStegomark = "";
        WatermarkListingActivity.selectedResizePhoto = "";
    }

    @Test
    public void metadataEditorSavesAndReloads() {
        WatermarkActivity.bannerTexts = new ArrayList<>();
        WatermarkActivity.initFrame();
        ActivityController<MetadataWatermarkActivity> c = Robolectric.buildActivity(MetadataWatermarkActivity.class).setup();
        MetadataWatermarkActivity a = c.get();
        assertEquals("Metadata", ((EditText) a.findViewById(ViewIds.et_name)).getText().toString());
        ((EditText) a.findViewById(ViewIds.et_name)).setText("Meta One");
        ((EditText) a.findViewById(ViewIds.et_author)).setText("Ann");
        ((EditText) a.findViewById(ViewIds.et_copyright)).setText("(c) Ann");
        a.doneClicked(null);
        assertTrue(a.isFinishing());
        File f = new File(wmp + "/Meta One.iwk4");
        assertTrue(f.exists());
        assertEquals("metadata", ColorConverter.readXmlValue(f.getPath(), "WMType"));
        assertEquals("Ann", ColorConverter.readXmlValue(f.getPath(), "Author"));
        assertTrue(new File(uc + "/Meta One.png").exists());
        assertEquals("Meta One.iwk4", WatermarkActivity.bannerTexts.get(0));
        assertTrue(WatermarkActivity.colorNames.contains("Meta One.iwk4"));

        // reload in edit mode
        WatermarkActivity.overlayItems.clear();
        WatermarkActivity.selectFrame("Meta One.iwk4");
        WatermarkActivity.loadMetadata("Meta One.iwk4");
        MetadataWatermarkActivity b = Robolectric.buildActivity(MetadataWatermarkActivity.class,
                new Intent(ctx, MetadataWatermarkActivity.class).putExtra("edit", "1")).setup().get();
        assertEquals("Meta One", ((EditText) b.findViewById(ViewIds.et_name)).getText().toString());
        assertEquals("(c) Ann", ((EditText) b.findViewById(ViewIds.et_copyright)).getText().toString());
        ((EditText) b.findViewById(ViewIds.et_author)).setText("Bob");
        b.doneClicked(null);
        assertEquals("Bob", ColorConverter.readXmlValue(f.getPath(), "Author"));
        assertEquals(1, WatermarkActivity.bannerTexts.size());
    }

    @Test
    public void stegomarkEditorSavesAndReloads() {
        WatermarkActivity.bannerTexts = new ArrayList<>();
        WatermarkActivity.initCurrentShape();
        StegomarkActivity a = Robolectric.buildActivity(StegomarkActivity.class).setup().get();
        ((EditText) a.findViewById(ViewIds.et_name)).setText("Hidden");
        StegomarkActivity.textEdit.setText("secret text");
        ((EditText) a.findViewById(ViewIds.et_password)).setText("pw");
        a.doneClicked(null);
        File f = new File(wmp + "/Hidden.iwk4");
        assertTrue(f.exists());
        assertEquals("stegomark", ColorConverter.readXmlValue(f.getPath(), "WMType"));
        assertEquals("secret text", ColorConverter.readXmlValue(f.getPath(), "Text"));
        WatermarkActivity.metadataEntries.clear();
        WatermarkActivity.selectShape("Hidden.iwk4");
        WatermarkActivity.loadShape("Hidden.iwk4");
        StegomarkActivity b = Robolectric.buildActivity(StegomarkActivity.class,
                new Intent(ctx, StegomarkActivity.class).putExtra("edit", "1")).setup().get();
        assertEquals("Hidden", ((EditText) b.findViewById(ViewIds.et_name)).getText().toString());
        assertEquals("pw", ((EditText) b.findViewById(ViewIds.et_password)).getText().toString());
    }

    @Test
    public void listShowsSelectsLocksDuplicatesDeletes() {
        MetadataPlist m = new MetadataPlist();
        m.setName("Meta"); m.setAuthor("Ann");
        m.saveToFile(wmp + "/Meta.iwk4");
        StegoSettings s = new StegoSettings();
        s.setName("Stego"); s.setText("t"); s.setPassword("p");
        s.saveToFile(wmp + "/Stego.iwk4");
        WatermarkActivity.bannerTexts = new ArrayList<>();
        WatermarkActivity.bannerTexts.add("Meta.iwk4");
        WatermarkActivity.bannerTexts.add("Stego.iwk4");
        ActivityController<WatermarkListingActivity> c = Robolectric.buildActivity(WatermarkListingActivity.class).setup();
        WatermarkListingActivity a = c.get();
        ListView lv = a.findViewById(ViewIds.wm_lvWaterMarks);
        assertEquals(2, lv.getAdapter().getCount());
        View row0 = lv.getAdapter().getView(0, null, lv);
        assertEquals("Meta", ((TextView) row0.findViewById(ViewIds.watermark_item_title)).getText().toString());
        // select by tapping the row
        row0.findViewById(ViewIds.swap_layout_id).performClick();
        assertTrue(WatermarkActivity.colorNames.contains("Meta.iwk4"));
        assertEquals("Meta.iwk4", WatermarkListingActivity.selectedMetadata);
        // search
        ((EditText) a.findViewById(ViewIds.et_search)).setText("steg");
        for (int i = 0; i < 20; i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { }
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Stego.iwk4", ((WatermarkListingActivity.WatermarkListAdapter) lv.getAdapter()).getItem(0));
        // the swiped buttons of the filtered row act on that row's own entry
        View frow = lv.getAdapter().getView(0, null, lv);
        assertEquals("1", frow.findViewById(ViewIds.btn_lock_watermark).getTag());
        ((EditText) a.findViewById(ViewIds.et_search)).setText("");
        for (int i = 0; i < 20; i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { }
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, lv.getAdapter().getCount());
        // lock
        View row1 = lv.getAdapter().getView(1, null, lv);
        row1.findViewById(ViewIds.btn_lock_watermark).performClick();
        assertTrue(WatermarkActivity.lockedWatermarks.contains("Stego.iwk4"));
        assertTrue(ctx.getSharedPreferences("WatermarkLocks", 0).getString("lockedWaterMarks", "").contains("Stego.iwk4"));
        // duplicate Meta
        a.duplicateWatermark(WatermarkActivity.bannerTexts.indexOf("Meta.iwk4"));
        assertEquals("Meta 2.iwk4", WatermarkActivity.bannerTexts.get(0));
        File copy = new File(wmp + "/Meta 2.iwk4");
        assertTrue(copy.exists());
        assertEquals("Ann", ColorConverter.readXmlValue(copy.getPath(), "Author"));
        assertEquals("Meta 2", ColorConverter.readXmlValue(copy.getPath(), "Name"));
        assertEquals("Meta", ColorConverter.readXmlValue(wmp + "/Meta.iwk4", "Name"));
        // delete the copy
        a.deleteWatermark(0);
        assertFalse(copy.exists());
        assertFalse(WatermarkActivity.bannerTexts.contains("Meta 2.iwk4"));
        // group
        WatermarkActivity.colorNames.clear();
        WatermarkActivity.colorNames.add("Meta.iwk4");
        a.groupWatermarks(null);
        ((EditText) a.findViewById(ViewIds.et_group_wm_name)).setText("G");
        a.createGroupWatermarkClicked(null);
        assertEquals("group", ColorConverter.readXmlValue(wmp + "/G.iwk4", "WMType"));
        assertEquals("Meta.iwk4", ColorConverter.readXmlValue(wmp + "/G.iwk4", "GroupMembers"));
        // done
        a.doneClicked(null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyListLoadsFromFolder() {
        MetadataPlist m = new MetadataPlist();
        m.setName("Meta"); m.setAuthor("Ann");
        m.saveToFile(wmp + "/Meta.iwk4");
        WatermarkActivity.bannerTexts = null;
        WatermarkListingActivity a = Robolectric.buildActivity(WatermarkListingActivity.class).setup().get();
        for (int i = 0; i < 20 && a.adapter == null; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        ShadowLooper.idleMainLooper();
        ListView lv = a.findViewById(ViewIds.wm_lvWaterMarks);
        assertNotNull(lv.getAdapter());
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void createScreenShowsChoices() {
        WatermarkActivity.currentActivity = null;
        CreateWatermarkActivity a = Robolectric.buildActivity(CreateWatermarkActivity.class).setup().get();
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WatermarkActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void resizeEditorSavesAndReloads() {
        WatermarkActivity.bannerTexts = new ArrayList<>();
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        WatermarkActivity.previewImage = new ImageView(ctx);
        WatermarkActivity.previewImage.setImageBitmap(bmp);
        WatermarkActivity.previewBitmap = bmp;
        WatermarkActivity.imageWidth2 = 400;
        WatermarkActivity.imageHeight2 = 300;
        WatermarkActivity.initSizeHelper();
        ResizePhotoActivity a = Robolectric.buildActivity(ResizePhotoActivity.class).setup().get();
        ((EditText) a.findViewById(ViewIds.et_name)).setText("Square");
        ((android.widget.SeekBar) a.findViewById(ViewIds.sb_rwm_hoffset)).setProgress(130);
        ((android.widget.SeekBar) a.findViewById(ViewIds.sb_rwm_zoom)).setProgress(150);
        a.doneClicked(null);
        File f = new File(wmp + "/Square.iwk4");
        assertTrue(f.exists());
        assertEquals("resizePhoto", ColorConverter.readXmlValue(f.getPath(), "WMType"));
        assertEquals("30", ColorConverter.readXmlValue(f.getPath(), "HOffset"));
        assertEquals("150", ColorConverter.readXmlValue(f.getPath(), "Zoom"));
        assertEquals("300", ColorConverter.readXmlValue(f.getPath(), "Width"));
        WatermarkActivity.overlayStickers.clear();
        WatermarkActivity.selectSticker("Square.iwk4");
        WatermarkActivity.loadStickerWatermark("Square.iwk4");
        assertEquals("30", WatermarkActivity.watermarkSettings.getHOffset());
        WatermarkActivity.previewImage.setImageBitmap(bmp);
        ResizePhotoActivity b = Robolectric.buildActivity(ResizePhotoActivity.class,
                new Intent(ctx, ResizePhotoActivity.class).putExtra("edit", "1")).setup().get();
        assertEquals("Square", ((EditText) b.findViewById(ViewIds.et_name)).getText().toString());
        assertEquals(130, ((android.widget.SeekBar) b.findViewById(ViewIds.sb_rwm_hoffset)).getProgress());
    }

    @Test
    public void duplicatesStegomarkAndResize() {
        StegoSettings s = new StegoSettings();
        s.setName("Stego"); s.setText("hidden words"); s.setPassword("p");
        s.saveToFile(wmp + "/Stego.iwk4");
        ResizeSettings r = new ResizeSettings();
        r.setName("Sq"); r.setWidth("200"); r.setHeight("200"); r.setZoom("120");
        r.saveToFile(wmp + "/Sq.iwk4");
        WatermarkActivity.bannerTexts = new ArrayList<>();
        WatermarkActivity.bannerTexts.add("Stego.iwk4");
        WatermarkActivity.bannerTexts.add("Sq.iwk4");
        WatermarkActivity.initCurrentShape();
        WatermarkActivity.initSizeHelper();
        WatermarkListingActivity a = Robolectric.buildActivity(WatermarkListingActivity.class).setup().get();
        a.duplicateWatermark(0);
        assertEquals("Stego 2.iwk4", WatermarkActivity.bannerTexts.get(0));
        assertEquals("hidden words", ColorConverter.readXmlValue(wmp + "/Stego 2.iwk4", "Text"));
        assertEquals("Stego 2", ColorConverter.readXmlValue(wmp + "/Stego 2.iwk4", "Name"));
        assertEquals("stegomark", ColorConverter.readXmlValue(wmp + "/Stego 2.iwk4", "WMType"));
        a.duplicateWatermark(WatermarkActivity.bannerTexts.indexOf("Sq.iwk4"));
        assertEquals("Sq 2.iwk4", WatermarkActivity.bannerTexts.get(0));
        assertEquals("120", ColorConverter.readXmlValue(wmp + "/Sq 2.iwk4", "Zoom"));
        assertEquals("Sq 2", ColorConverter.readXmlValue(wmp + "/Sq 2.iwk4", "Name"));
        assertEquals("Sq", ColorConverter.readXmlValue(wmp + "/Sq.iwk4", "Name"));
        assertTrue(WatermarkActivity.colorNames.contains("Sq 2.iwk4"));
        assertEquals("Sq 2.iwk4", WatermarkListingActivity.selectedResizePhoto);
    }

    @Test
    public void locksSurviveARestart() {
        ctx.getSharedPreferences("WatermarkLocks", 0).edit().putString("lockedWaterMarks", "[\"A.iwk4\"]").commit();
        WatermarkActivity.bannerTexts = new ArrayList<>();
        WatermarkActivity.bannerTexts.add("A.iwk4");
        WatermarkListingActivity a = Robolectric.buildActivity(WatermarkListingActivity.class).setup().get();
        assertTrue(WatermarkActivity.lockedWatermarks.contains("A.iwk4"));
        ListView lv = a.findViewById(ViewIds.wm_lvWaterMarks);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Unlock", ((TextView) row.findViewById(ViewIds.btn_lock_watermark)).getText().toString());
    }

    @Test
    public void positionDialogNudgesAGraphic() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.widget.FrameLayout container = new android.widget.FrameLayout(host);
        host.setContentView(container);
        WatermarkActivity.photoContainer = container;
        WatermarkActivity.previewImage = new ImageView(host);
        container.addView(WatermarkActivity.previewImage, new android.widget.FrameLayout.LayoutParams(400, 300));
        com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView v = new com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView(host);
        WatermarkActivity.imageWatermark = v;
        container.addView(v);
        android.widget.RelativeLayout parent = new android.widget.RelativeLayout(host);
        TextView label = new TextView(host);
        app.watermark.dialog.WatermarkPositionDialog d = new app.watermark.dialog.WatermarkPositionDialog(host, app.drawable.LayoutRes.dlg_position, parent, host.getResources(), "graphics", label);
        d.show();
        ShadowLooper.idleMainLooper();
        d.findViewById(ViewIds.tv_horz_center).performClick();
        d.findViewById(ViewIds.textview_Nudge).performClick();
        d.findViewById(ViewIds.nudge_right).performClick();
        d.findViewById(ViewIds.textview_Nudge_Done).performClick();
        d.findViewById(ViewIds.tv_done).performClick();
        assertFalse(d.isShowing());
        assertTrue(label.getText().length() > 0);
    }

    @Test
    public void createScreenOpensEditors() {
        WatermarkActivity.currentActivity = Robolectric.buildActivity(WatermarkActivity.class).get();
        CreateWatermarkActivity a = Robolectric.buildActivity(CreateWatermarkActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(ViewIds.img_metadata_lock).getVisibility());
        WatermarkActivity.currentFrame = null;
        a.metadataClicked(null);
        assertNotNull(WatermarkActivity.currentFrame);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MetadataWatermarkActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("edit"));
        assertTrue(a.isFinishing());
        CreateWatermarkActivity b = Robolectric.buildActivity(CreateWatermarkActivity.class).setup().get();
        app.watermark.PhotoQueue.clear();
        b.resizePhotoClicked(null);
        assertNull(shadowOf(b).getNextStartedActivity());
        ((View) b.findViewById(ViewIds.tv_text_watermark).getParent()).performClick();
        assertEquals(TextWatermarkActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        WatermarkActivity.currentActivity = null;
    }

    @Test
    public void positionDialogNudgesABanner() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.widget.FrameLayout container = new android.widget.FrameLayout(host);
        host.setContentView(container);
        WatermarkActivity.photoContainer = container;
        WatermarkActivity.previewImage = new ImageView(host);
        container.addView(WatermarkActivity.previewImage, new android.widget.FrameLayout.LayoutParams(400, 300));
        com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM v = new com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM(host);
        WatermarkActivity.bannerWatermark = v;
        WatermarkActivity.arcTextWatermark = null;
        container.addView(v);
        ShadowLooper.idleMainLooper();
        android.widget.RelativeLayout parent = new android.widget.RelativeLayout(host);
        TextView label = new TextView(host);
        app.watermark.dialog.WatermarkPositionDialog d = new app.watermark.dialog.WatermarkPositionDialog(host, app.drawable.LayoutRes.dlg_position, parent, host.getResources(), "banner", label);
        d.show();
        ShadowLooper.idleMainLooper();
        int before = v.marginLeft;
        d.findViewById(ViewIds.textview_Nudge).performClick();
        d.findViewById(ViewIds.nudge_right).performClick();
        d.findViewById(ViewIds.nudge_down).performClick();
        assertEquals(before + 10, v.marginLeft);
        d.findViewById(ViewIds.textview_Nudge_Done).performClick();
        d.findViewById(ViewIds.tv_done).performClick();
        assertFalse(d.isShowing());
    }

    /** Text, arc text, banner and QR copies keep the source's template, whether or not the source is on the photo. */
    @Test
    public void duplicatesTextKinds() {
        for (int pass = 0; pass < 2; pass++) {
            android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            android.widget.FrameLayout container = new android.widget.FrameLayout(host);
            host.setContentView(container);
            WatermarkActivity.photoContainer = container;
            WatermarkActivity.previewImage = new ImageView(host);
            container.addView(WatermarkActivity.previewImage, new android.widget.FrameLayout.LayoutParams(400, 300));
            WatermarkActivity.currentActivity = Robolectric.buildActivity(WatermarkActivity.class).get();
            WatermarkActivity.arcTextViews.clear();
            WatermarkActivity.textBanners.clear();
            WatermarkActivity.imageWatermarks.clear();
            WatermarkActivity.textWatermarks.clear();
            String[] kinds = {"text", "arctext", "banner", "qrcode"};
            WatermarkActivity.bannerTexts = new ArrayList<>();
            for (String k : kinds) {
                String name = "K" + k + (pass == 0 ? "a" : "b");
                app.watermark.WatermarkSettings ws = new app.watermark.WatermarkSettings();
                if (k.equals("text")) { com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView v = new com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView(host); v.itemName = name; v.text = name + ".iwk4"; v.ettext = "T %fn"; v.setText("T"); v.setTextWatermarkData(ws); ws.saveToFile(wmp + "/" + name + ".iwk4"); }
                if (k.equals("arctext")) { com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView v = new com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView(host); v.description = name; v.text = name + ".iwk4"; v.extraInfo = "A %fn"; v.arcText = "A"; v.setTextWatermarkData(ws); ws.saveToFile(wmp + "/" + name + ".iwk4"); }
                if (k.equals("banner")) { com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM v = new com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM(host); v.ownerName = name; v.fileName = name + ".iwk4"; v.contact = "B %fn"; v.note = "B"; v.setTextBannerWatermarkData(ws); ws.saveToFile(wmp + "/" + name + ".iwk4"); }
                if (k.equals("qrcode")) { com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView v = new com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView(host); v.watermarkNote = name; v.fileName = name + ".iwk4"; v.type = "qrcode"; v.author = "Q %fn"; v.keywords = "Q"; app.watermark.WatermarkPlist pl = new app.watermark.WatermarkPlist(); v.setGraphicWatermarkData(pl); pl.writePlist(wmp + "/" + name + ".iwk4"); }
                WatermarkActivity.bannerTexts.add(name + ".iwk4");
            }
            WatermarkListingActivity a = Robolectric.buildActivity(WatermarkListingActivity.class).setup().get();
            if (pass == 1) {
                // the sources are already on the photo
                WatermarkActivity.arcTextWatermark = new com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView(host);
                WatermarkActivity.loadArcTextWatermark("Karctextb.iwk4");
                WatermarkActivity.bannerWatermark = new com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM(host);
                WatermarkActivity.loadTextBanner("Kbannerb.iwk4");
                WatermarkActivity.imageWatermark = new com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView(host);
                WatermarkActivity.loadQrWatermark("Kqrcodeb.iwk4");
            }
            String[][] expect = {{"text", "ettext", "T %fn"}, {"arctext", "arcEttext", "A %fn"}, {"banner", "ettext", "B %fn"}, {"qrcode", "QRcodeText", "Q %fn"}};
            for (String[] e : expect) {
                String name = "K" + e[0] + (pass == 0 ? "a" : "b");
                a.duplicateWatermark(WatermarkActivity.bannerTexts.indexOf(name + ".iwk4"));
                String copy = wmp + "/" + name + " 2.iwk4";
                assertEquals(name + " 2.iwk4", WatermarkActivity.bannerTexts.get(0));
                assertEquals(e[0], ColorConverter.readXmlValue(copy, "WMType"));
                assertEquals(e[2], ColorConverter.readXmlValue(copy, e[1]));
            }
            WatermarkActivity.currentActivity = null;
        }
    }
}
