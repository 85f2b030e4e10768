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

import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.constants.TiffTagConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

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
    Device device;
    File camera;

    @Before
    public void mainScreen() throws Exception {
        File photos = tmp.newFolder("photos");
        camera = new File(photos, "Camera");
        StartTest.photo(camera, "a.png", Color.RED, 1_700_000_000_000L);
        StartTest.photo(camera, "b.png", Color.GREEN, 1_700_000_100_000L);
        StartTest.photo(new File(photos, "Trips"), "c.png", Color.BLUE, 1_700_000_200_000L);
        device = new Device(photos, tmp.newFolder("storage"));
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        device.tap("btn_get_started");
        device.tap("wa_start_import");
    }

    private int previewColor() {
        ImageView preview = device.top().findViewById(ViewIds.wm_imgPhoto);
        Bitmap b = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private String count() {
        return ((TextView) device.top().findViewById(ViewIds.tv_selected_images_count)).getText().toString();
    }

    @Test
    public void openPhotoPreviewsTheTappedPhoto() {
        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals("1", count());
        assertEquals(Color.BLUE, previewColor());
    }

    @Test
    public void photoSequenceQueuesThePhotosAndNextAndPreviousMoveThroughThem() {
        device.tap("tv_choose_photo_seq");
        device.tapItem("photo_gvPhotoGrid", 1);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 1);
        device.tap("tv_right");
        assertEquals("2", count());
        assertEquals(Color.GREEN, previewColor());
        device.tap("wa_btn_next");
        assertEquals(Color.RED, previewColor());
        device.tap("wa_btn_next");
        assertEquals(Color.RED, previewColor());
        device.tap("wa_btn_previous");
        assertEquals(Color.GREEN, previewColor());
    }

    @Test
    public void takePhotoQueuesTheCameraShot() throws Exception {
        device.tap("tv_take_photo");
        device.answer(new File(camera, "a.png"));
        assertEquals(1, PhotoQueue.getCount());
        assertTrue(new File(PhotoQueue.getCurrent().getCaption()).getName().startsWith("IMG_"));
        assertEquals(Color.RED, previewColor());
    }

    @Test
    public void deletePhotosRemovesOnlyConfirmedFiles() {
        device.tap("tv_delete_photo");
        device.tapItem("photo_gvPhotoGrid", 1);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tap("img_trash");
        device.tap("cancel_button");
        assertTrue(new File(camera, "b.png").exists());

        device.tapItem("photo_gvPhotoGrid", 0);
        device.tap("img_trash");
        device.tap("tv_delete_photo");
        assertFalse(new File(camera, "b.png").exists());
        assertTrue(new File(camera, "a.png").exists());
        device.tap("tv_right");
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals(0, PhotoQueue.getCount());
    }

    @Test
    public void photoInfoShowsTheFileAndItsMetadataRows() throws Exception {
        File tagged = new File(tmp.getRoot(), "photos/Trips/tagged.jpg");
        Bitmap b = Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        try (OutputStream o = new FileOutputStream(tagged)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        TiffOutputSet exif = new TiffOutputSet();
        exif.getOrCreateRootDirectory().add(TiffOutputField.create(TiffTagConstants.TIFF_TAG_MODEL, exif.byteOrder, "Acme X1"));
        File plain = new File(tmp.getRoot(), "plain.jpg");
        tagged.renameTo(plain);
        try (OutputStream o = new FileOutputStream(tagged)) {
            new ExifRewriter().updateExifMetadataLossless(plain, o, exif);
        }
        tagged.setLastModified(1_700_000_300_000L);

        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tap("img_icon_info");
        assertTrue(device.top() instanceof PhotoInfoActivity);
        assertEquals("tagged.jpg", ((TextView) device.find("tv_file_name")).getText().toString());
        device.tap("tv_image");
        assertEquals("80 X 120 pixels", ((TextView) device.find("tv_file_dimensions")).getText().toString().replaceAll("\\s+", " "));
        device.tap("info");
        assertTrue(device.top() instanceof ImageMetadataInfoActivity);
        String rows = device.screen();
        assertTrue(rows.contains("\"Exposure Time\"") && rows.contains("\"Model\"") && rows.contains("\"Software\""));
    }

    @Test
    public void metadataOfAPhotoWithoutExifSaysSo() {
        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tap("img_icon_info");
        device.tap("info");
        assertTrue(device.screen().contains("toast: \"No Metadata found\""));
    }

    @Test
    public void cancelClosesTheImportPanel() {
        View panel = device.top().findViewById(ViewIds.import_photo_options);
        assertEquals(View.VISIBLE, panel.getVisibility());
        device.tap("tv_cancel");
        assertEquals(View.GONE, panel.getVisibility());
    }
}
