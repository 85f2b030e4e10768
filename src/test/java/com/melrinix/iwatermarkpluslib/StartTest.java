/*
 * Robolectric tests that drive the app's first screens through the Device harness: the intro pager
 * and its Get Started button, the main screen's import panel, and the photo gallery with its
 * folder buckets, sorting and selection queue. Before each test, phone() builds fresh photo
 * folders of small solid PNGs with photo(), and their modification times fix the order that the
 * date sorting shows. Each test opens an activity by class name with device.start, then taps views
 * and menu items by their id names and checks the views, the top activity and the static
 * PhotoQueue.
 */
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.drawable.ViewIds;
import app.watermark.ImageItem;
import app.watermark.PhotoQueue;

import com.melrinix.iwatermarkpluslib.utils.Helper;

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

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * TemporaryFolder gives each test its own root and deletes it afterwards, so the photos and
     * storage folders never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The simulated phone, built in phone() and used by every test and by close().
     */
    Device device;

    /**
     * Writes a 64 x 48 PNG of one colour into dir, creating the folder if needed, and returns the
     * file; TextEditorJobsTest reuses it for its own photos.
     */
    static File photo(File dir, String name, int color, long modified) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // This runs after the stream is closed, because the write itself would otherwise leave the
        // current time as the modification time the gallery sorts by.
        f.setLastModified(modified);
        return f;
    }

    @Before
    public void phone() throws Exception {
        // The three photos are 100,000 ms apart, so c.png in Trips is newest, then b.png, then
        // a.png; this is why Trips lists first and b.png comes before a.png by date.
        File photos = tmp.newFolder("photos");
        photo(new File(photos, "Camera"), "a.png", Color.RED, 1_700_000_000_000L);
        photo(new File(photos, "Camera"), "b.png", Color.GREEN, 1_700_000_100_000L);
        photo(new File(photos, "Trips"), "c.png", Color.BLUE, 1_700_000_200_000L);
        // The harness gets the photos root and a separate folder for shared storage.
        device = new Device(photos, tmp.newFolder("storage"));
    }

    /**
     * Reads a TextView on the top activity; it fails with a cast error if the id names another
     * kind of view.
     */
    private String text(int id) {
        return ((TextView) device.top().findViewById(id)).getText().toString();
    }

    /** The app is closed after each test, as the phone ends it, so its watermarks do not stay for the next. */
    @After
    public void close() {
        // At most five back presses, stopping as soon as no activity is left on top, so a deep
        // stack cannot keep the loop going.
        for (int i = 0; i < 5 && device.top() != null; i++) device.back();
    }

    @Test
    public void getStartedOpensTheMainScreenWithItsFoldersAndBundledFiles() throws Exception {
        Activity demo = device.start("demo.DemoPagerActivity", Collections.emptyMap());
        // The intro pager has three pages.
        assertEquals(3, ((ViewPager) demo.findViewById(ViewIds.viewpager)).getAdapter().getCount());

        device.tap("btn_get_started");
        assertTrue(device.top() instanceof WatermarkActivity);
        assertTrue(demo.isFinishing());
        // After Get Started the watermark folder from Helper.getWmpFolder must hold the two image
        // watermarks, and files/vmp/Svg must not be empty.
        File wmp = new File(Helper.getWmpFolder(device.app));
        assertTrue(new File(wmp, "Confidential.png").exists());
        assertTrue(new File(wmp, "Heart.png").exists());
        assertTrue(new File(device.app.getFilesDir(), "vmp/Svg").list().length > 0);
    }

    @Test
    public void mainActivityImportPanelOpensClosesAndLeadsToTheGallery() throws Exception {
        device.start("MainActivity", Collections.emptyMap());
        // The panel view is looked up once; the later checks read this same object, so the check
        // after the gallery opens still sees the main screen's panel.
        View options = device.top().findViewById(ViewIds.import_photo_options);
        device.tap("bottom_toolbar");
        assertEquals(View.VISIBLE, options.getVisibility());
        device.tap("tv_cancel");
        assertEquals(View.GONE, options.getVisibility());

        device.tap("bottom_toolbar");
        device.tap("img_open_photo");
        assertTrue(device.top() instanceof PhotoGalleryActivity);
        assertEquals(View.GONE, options.getVisibility());
    }

    @Test
    public void galleryShowsBucketsAndLeavesTheSelectedPhotosInTheQueue() throws Exception {
        device.start("PhotoGalleryActivity", Collections.emptyMap());
        GridView grid = device.top().findViewById(ViewIds.photo_gvPhotoGrid);
        // Two buckets, Camera and Trips; Trips lists first because it holds the newest photo, and
        // its count is 1 against Camera's 2.
        assertEquals(2, grid.getCount());
        ImageItem newest = (ImageItem) grid.getItemAtPosition(0);
        assertEquals("Trips", newest.getTitle());
        assertEquals(1, newest.getCount());
        assertEquals(2, ((ImageItem) grid.getItemAtPosition(1)).getCount());

        // Tapping the Camera bucket swaps the same grid to that folder's photos and sets the
        // header title, so the grid count stays 2 (a.png and b.png).
        device.tapItem("photo_gvPhotoGrid", 1);
        assertEquals("Camera", text(ViewIds.tv_center));
        assertEquals(2, grid.getCount());
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 1);
        // With both photos selected, tv_right closes the gallery and leaves no activity on top;
        // the queue is static, so it can still be read afterwards.
        device.tap("tv_right");
        assertTrue(device.top() == null);
        assertEquals(2, PhotoQueue.getCount());
    }

    @Test
    public void gallerySortsByNameAndBackReturnsToTheBuckets() throws Exception {
        device.start("PhotoGalleryActivity", Collections.emptyMap());
        device.tapItem("photo_gvPhotoGrid", 1);
        GridView grid = device.top().findViewById(ViewIds.photo_gvPhotoGrid);
        // Inside Camera, date order puts b.png first because it is 100,000 ms newer; name order
        // puts a.png first; choosing date again gives b.png back.
        assertEquals("b.png", ((ImageItem) grid.getItemAtPosition(0)).getTitle());
        device.tap("img_more_menu");
        device.menu("action_sortbyname");
        assertEquals("a.png", ((ImageItem) grid.getItemAtPosition(0)).getTitle());
        device.tap("img_more_menu");
        device.menu("action_sortbydate");
        assertEquals("b.png", ((ImageItem) grid.getItemAtPosition(0)).getTitle());

        // The first tv_left returns from a folder to the bucket list inside the same activity, so
        // it is not finishing and the grid shows 2 buckets again; only the second tv_left closes
        // the gallery.
        device.tap("tv_left");
        assertFalse(device.top().isFinishing());
        assertEquals(2, ((GridView) device.top().findViewById(ViewIds.photo_gvPhotoGrid)).getCount());
        device.tap("tv_left");
        assertTrue(device.top() == null);
    }
}
