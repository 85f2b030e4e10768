// Scanning a signature with the phone's camera from the signature editor: the camera screen
// shows the preview, takes the picture, and the editor makes a signature of it.
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.drawable.ViewIds;

import device.Device;
import device.PhoneCamera;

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

@RunWith(RobolectricTestRunner.class)
public class CameraScanJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Device device;

    @Before
    public void phone() throws Exception {
        File photos = tmp.newFolder("photos");
        device = new Device(photos, tmp.newFolder("storage"));
        // in front of the lens: a black bar on light grey paper
        Bitmap paper = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        paper.eraseColor(Color.rgb(230, 230, 230));
        new Canvas(paper).drawRect(50, 80, 250, 120, new Paint());
        File scene = new File(photos, "paper.png");
        try (FileOutputStream o = new FileOutputStream(scene)) {
            paper.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        PhoneCamera.scene = scene;
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        device.tap("btn_get_started");
    }

    /** From the main screen: the list, create, then the Signature row. */
    void createSignature() {
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        ViewGroup choices = device.top().findViewById(ViewIds.ll_create_wm);
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            if (row.hasOnClickListeners() && ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString().equals("Signature")) {
                row.performClick();
            }
        }
        device.settle();
    }

    /** The app is closed after each test, as the phone ends it, so its watermarks do not stay for the next. */
    @After
    public void close() {
        for (int i = 0; i < 5 && device.top() != null; i++) device.back();
    }

    @Test
    public void signatureScannedWithTheCameraLosesItsLightPixelsToTheContrastSlider() throws Exception {
        createSignature();
        device.tap("btn_scan_signature");
        assertTrue(device.top() instanceof CameraPreviewActivity);
        View preview = device.find("texture");
        Bitmap seen = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(seen));
        assertEquals(Color.BLACK, seen.getPixel(seen.getWidth() / 2, seen.getHeight() / 2));
        device.tap("button_capture_one");

        // the taken picture is a JPEG in the images folder, and the editor shows it
        assertTrue(device.top() instanceof GraphicsWatermarkActivity);
        File taken = new File(GraphicsWatermarkActivity.imagePath);
        assertTrue(taken.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        byte[] jpeg = java.nio.file.Files.readAllBytes(taken.toPath());
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) WatermarkActivity.imageWatermark.getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertTrue(Color.alpha(shown.getPixel(5, 5)) > 0);
        device.type("et_name", "Scanned");
        device.drag("sb_gwm_scan_contrast", 1000, 0);
        shown = ((android.graphics.drawable.BitmapDrawable) WatermarkActivity.imageWatermark.getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(shown.getPixel(5, 5)));
        assertEquals(255, Color.alpha(shown.getPixel(150, 100)));
        device.tap("tv_done");

        // the signature keeps the picture and the contrast that is applied when it is drawn
        assertTrue(device.top() instanceof WatermarkActivity);
        File saved = new File(device.app.getFilesDir(), "wmp/Scanned.iwk4");
        assertEquals("signatureScan", ColorConverter.readXmlValue(saved.getPath(), "WMType"));
        assertEquals("255", ColorConverter.readXmlValue(saved.getPath(), "Contrast"));
        Bitmap png = BitmapFactory.decodeFile(new File(device.app.getFilesDir(), "UserCreated/Scanned.png").getPath());
        assertEquals(300, png.getWidth());
        assertTrue(Color.red(png.getPixel(150, 100)) < 40);
    }
}
