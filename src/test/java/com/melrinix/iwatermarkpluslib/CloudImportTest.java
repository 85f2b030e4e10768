// The main screen's imports from Dropbox and Google Drive, from the start, against the stand-ins
// that serve a folder of this machine as each service (the "dropbox_folder" and "drive_folder"
// settings point the app at them).
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.drawable.ViewIds;
import app.watermark.PhotoQueue;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.OpenFileActivity;

import device.Device;

import dropbox.DropboxClientFactory;
import dropbox.DropboxFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test begins at the main screen's import chooser. The Dropbox list should show the folder
 * and the two photos but not notes.txt. The Drive picker should show only the top-level JPEG and
 * PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudImportTest {

    /**
     * TemporaryFolder gives each test fresh folders and deletes them afterwards, so the cloud
     * contents and app storage from one test never reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Device device;
    /**
     * Root handed to the app through setting(); it holds Holiday/beach.jpg, photo.jpg, b.png and
     * notes.txt.
     */
    File cloud;

    @Before
    public void phone() throws Exception {
        File photos = tmp.newFolder("photos");
        StartTest.photo(new File(photos, "Camera"), "a.png", Color.RED, 1_700_000_000_000L);
        cloud = tmp.newFolder("cloud");
        // beach.jpg sits one level down, so reaching it takes a tap into Holiday, while photo.jpg
        // and b.png are at the top; notes.txt is the non-photo that both listings must leave out.
        jpeg(new File(cloud, "Holiday"), "beach.jpg", Color.BLUE);
        jpeg(cloud, "photo.jpg", Color.BLUE);
        StartTest.photo(cloud, "b.png", Color.GREEN, 1_700_000_000_000L);
        Files.write(new File(cloud, "notes.txt").toPath(), "not a photo".getBytes());
        device = new Device(photos, tmp.newFolder("storage"));
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        device.tap("btn_get_started");
        // From here each test taps one of the cloud sources on the import chooser.
        device.tap("wa_start_import");
    }

    @After
    public void forget() {
        // PhotoQueue and DropboxClientFactory.client are static, so they are reset here besides
        // closing the app; otherwise the next test would start with an imported photo or an
        // already linked client.
        for (int i = 0; i < 5 && device.top() != null; i++) device.back();
        PhotoQueue.clear();
        DropboxClientFactory.client = null;
    }

    /**
     * Writes a solid 64x48 JPEG at quality 95, creating the folder first; a blue fill keeps its
     * blue channel near 255, which previewBlue() checks as over 200.
     */
    private static void jpeg(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(new File(dir, name))) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, o);
        }
    }

    private void setting(String key, File folder) {
        // commit() writes synchronously, so the folder path is stored before the next tap reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(device.app).edit().putString(key, folder.getPath()).commit();
    }

    /** The phone's Google account, as Play services keeps it after a sign-in that granted Drive. */
    private void googleAccount(boolean signedIn) throws Exception {
        // The kept account is cleared first, so with signedIn false no earlier sign-in remains.
        zzp kept = zzp.zzd(device.app);
        kept.clear();
        if (signedIn) {
            JSONObject account = new JSONObject().put("id", "1").put("email", "ann@example.com").put("displayName", "Ann")
                    .put("expirationTime", "9999999999").put("obfuscatedIdentifier", "ann")
                    .put("grantedScopes", new JSONArray().put(Drive.SCOPE_FILE.getScopeUri()).put(Drive.SCOPE_APPFOLDER.getScopeUri()));
            kept.zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, GoogleSignInAccount.zaa(account.toString()));
        }
    }

    /**
     * Reads the centre pixel of the main screen's photo preview; a blue photo gives a value near
     * 255, while the red camera photo or green b.png would give near 0.
     */
    private int previewBlue() {
        ImageView preview = device.top().findViewById(ViewIds.wm_imgPhoto);
        Bitmap b = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        return Color.blue(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    /**
     * Returns the text of view id inside row n; getChildAt counts shown rows, which here are all
     * rows.
     */
    private String row(ListView list, int n, int id) {
        return ((TextView) list.getChildAt(n).findViewById(id)).getText().toString();
    }

    @Test
    public void dropboxSignsInListsFoldersAndPhotosAndImportsTheTappedOne() throws Exception {
        setting(DropboxFolder.FOLDER_KEY, cloud);
        device.tap("tv_open_dropbox");
        // The last intent sent out is the browser sign-in; its state value must come back
        // unchanged in the redirect below.
        Intent web = device.sentOut.get(device.sentOut.size() - 1);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        String state = web.getData().getQueryParameter("state");
        // The redirect carries the token tok-1 as oauth_token_secret; the next asserts expect it
        // kept as access-token in the iw-dropbox preferences and the Dropbox browser opened.
        device.open(Uri.parse("db-dropbox-app-key://1/connect?oauth_token=oauth2:&oauth_token_secret=tok-1&uid=7&state=" + state));

        assertTrue(device.top() instanceof DropboxUserActivity);
        assertEquals("tok-1", device.app.getSharedPreferences("iw-dropbox", 0).getString("access-token", null));
        ListView list = (ListView) device.find("dropBoxListView");
        // The listing arrives later, so until() polls for three rows: the folder first, then b.png
        // and photo.jpg.
        device.until(() -> list.getCount() == 3);
        assertEquals("Holiday", row(list, 0, ViewIds.textView1));
        assertEquals("b.png", row(list, 1, ViewIds.textView1));
        assertEquals("photo.jpg", row(list, 2, ViewIds.textView1));
        ImageView folder = list.getChildAt(0).findViewById(ViewIds.imageView1);
        ImageView file = list.getChildAt(1).findViewById(ViewIds.imageView1);
        // shadowIcon reports which resource a drawable was created from: the blue folder icon for
        // folders, the unchecked mark for files.
        assertEquals(R.drawable.ic_folder_blue_36dp, shadowIcon(folder));
        assertEquals(R.drawable.check_mark_off, shadowIcon(file));

        // Row 0 opens Holiday, whose single row is beach.jpg; tapping that imports it and returns
        // to the main screen.
        device.tapItem("dropBoxListView", 0);
        device.until(() -> list.getCount() == 1);
        device.tapItem("dropBoxListView", 0);
        device.until(() -> device.top() instanceof WatermarkActivity);
        assertEquals("beach.jpg", PhotoQueue.getCurrent().title);
        assertTrue(previewBlue() > 200);

        // the kept token links the next visit without signing in again
        int sent = device.sentOut.size();
        device.tap("wa_btn_import");
        device.tap("tv_open_dropbox");
        device.until(() -> ((ListView) device.find("dropBoxListView")).getCount() == 3);
        // An unchanged count shows that the second visit sent no browser sign-in and listed the
        // folder straight away.
        assertEquals(sent, device.sentOut.size());
    }

    private static int shadowIcon(ImageView v) {
        return org.robolectric.Shadows.shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dropboxSignInLeftUnansweredReturnsToTheMainScreen() throws Exception {
        setting(DropboxFolder.FOLDER_KEY, cloud);
        device.tap("tv_open_dropbox");
        // Backing out with no redirect must land on the main screen with nothing queued.
        device.back();
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals(0, PhotoQueue.getCount());
    }

    @Test
    public void driveWithAnAccountPicksAJpegOrPngAndImportsIt() throws Exception {
        setting(OpenFileActivity.FOLDER_KEY, cloud);
        googleAccount(true);
        device.tap("tv_open_googledrive");
        assertTrue(device.screen(), device.top() instanceof OpenFileActivity);
        ListView picker = (ListView) device.top().findViewById(android.R.id.list);
        // Only the two top-level photos appear: neither the Holiday folder nor notes.txt is
        // offered.
        assertEquals(2, picker.getCount());
        assertEquals("b.png", picker.getItemAtPosition(0));
        assertEquals("photo.jpg", picker.getItemAtPosition(1));

        // A null view is accepted here; position 1 selects photo.jpg.
        picker.performItemClick(null, 1, 1);
        device.until(() -> device.top() instanceof WatermarkActivity);
        assertEquals("photo.jpg", PhotoQueue.getCurrent().title);
        // The caption begins with the app's temp folder, so the picked file is expected to be
        // copied there before it is queued.
        assertTrue(PhotoQueue.getCurrent().getCaption().startsWith(com.melrinix.iwatermarkpluslib.utils.Helper.getTempFolder(device.app)));
        assertTrue(previewBlue() > 200);
    }

    @Test
    public void driveWithoutAnAccountOrWithThePickerCancelledSaysSoAndReturns() throws Exception {
        setting(OpenFileActivity.FOLDER_KEY, cloud);
        googleAccount(false);
        device.tap("tv_open_googledrive");
        // With no kept account, the Drive picker is never shown: a toast reports the failure and
        // the main screen stays on top.
        assertEquals("Google sign-in failed.", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof WatermarkActivity);

        googleAccount(true);
        device.tap("wa_btn_import");
        device.tap("tv_open_googledrive");
        assertTrue(device.screen(), device.top() instanceof OpenFileActivity);
        // Cancelling the picker gives a different toast and also imports nothing.
        device.back();
        assertEquals("No file selected.", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals(0, PhotoQueue.getCount());
    }
}
