// The WM Cloud screens from the watermark list's cloud button, against the WM Cloud stand-in on
// this machine (the "wmcloud_server_url" setting points the app at it): sign-in, albums, upload,
// album files and preview, registration and forgotten password.
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import device.Device;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watermark.AccountApi;
import wmcloud.WMCloudServer;

/**
 * Each test starts on the watermark list with one account on a fresh local server, and drives the
 * app only through Device taps, typing and waits. The sign-in is held in the static fields
 * WatermarkActivity.savedPath and shapeStore, so signOut() clears them after every test.
 */
@RunWith(RobolectricTestRunner.class)
public class WMCloudFlowTest {

    /**
     * Holds the server's "cloud" folder and the "photos" and "storage" folders; the upload test
     * walks "cloud" to see the files the server kept.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Made anew in each phone() with port argument 0; the app reaches it only through the address
     * that url() gives.
     */
    WMCloudServer server;
    Device device;

    @Before
    public void phone() throws Exception {
        // The server has to exist, with its one account, before the app is pointed at it.
        server = new WMCloudServer(0, tmp.newFolder("cloud"));
        server.addAccount("ann@example.com", "secret", "Ann");
        File photos = tmp.newFolder("photos");
        // Gives the photo picker one red photo in a Camera folder, with a fixed last-modified time
        // in milliseconds.
        StartTest.photo(new File(photos, "Camera"), "a.png", Color.RED, 1_700_000_000_000L);
        device = new Device(photos, tmp.newFolder("storage"));
        // commit() writes the setting synchronously, so the address is stored before the first
        // screen starts and the cloud screens reach this server.
        PreferenceManager.getDefaultSharedPreferences(device.app).edit().putString(AccountApi.SERVER_URL_KEY, server.url()).commit();
        // Demo pager, then Get Started, then the watermarks button: every test begins on the
        // watermark list, which has the iWM Cloud button.
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        device.tap("btn_get_started");
        device.tap("wa_btn_watermarks");
    }

    @After
    public void signOut() {
        // At most eight backs, stopping as soon as no screen is left, so a screen that ignores
        // back cannot keep the loop going.
        for (int i = 0; i < 8 && device.top() != null; i++) device.back();
        server.stop();
        // Both fields are static; left set, one test's sign-in could make the next test skip the
        // login screen.
        WatermarkActivity.savedPath = "";
        WatermarkActivity.shapeStore = null;
    }

    private String text(View root, String id) {
        // The id is looked up by its string name; an unknown name gives 0, so findViewById returns
        // null and the cast line fails with a NullPointerException.
        int res = device.app.getResources().getIdentifier(id, "id", device.app.getPackageName());
        return ((TextView) root.findViewById(res)).getText().toString();
    }

    /**
     * Only fills in and submits the login screen and does not wait. Callers wait for the answer
     * through albums() or device.until.
     */
    private void logIn(String password) throws Exception {
        device.tap("iWM Cloud");
        device.type("et_email", "ann@example.com");
        device.type("et_password", password);
        device.tap("Log In");
    }

    /** Waits for the home screen's albums and closes the message that tells they were fetched, as a person does. */
    private LinearLayout albums() throws Exception {
        // A progress dialog shows while the albums are fetched and the message dialog shows after,
        // so waiting for any non-progress dialog means the fetch is done.
        device.until(() -> device.top() instanceof WMCloudHomeActivity && device.openDialog() != null && !(device.openDialog() instanceof android.app.ProgressDialog));
        device.dialog("positive");
        return (LinearLayout) device.find("ll_albums");
    }

    private void newAlbum(String name, boolean isPublic) throws Exception {
        device.tap("New Album");
        device.type("et_name", name);
        // The switch is tapped once, so this relies on it starting off; the test further down sees
        // the album made without the tap listed as private.
        if (isPublic) device.tap("swt_public_access");
        device.tap("Create");
        // Create returns to the album home screen; the next step must not start before it.
        device.until(() -> device.top() instanceof WMCloudHomeActivity);
    }

    /** Logs in, makes a public album, and opens it from the albums list once its contents have come. */
    private void openNewPublicAlbum(String name) throws Exception {
        logIn("secret");
        albums();
        newAlbum(name, true);
        // Leaving and opening iWM Cloud again makes the home screen load the list anew. The
        // account is still held, so this goes straight to the albums and skips login.
        device.tap("< Watermarks");
        device.tap("iWM Cloud");
        // The new album is the only one, so child 0 is the album just made.
        albums().getChildAt(0).performClick();
        // the album's contents come from the server while "Getting Album Contents..." shows
        device.until(() -> device.top() instanceof WMCloudAlbumFilesActivity && ((WMCloudAlbumFilesActivity) device.top()).apiResponse != null
                && ((WMCloudAlbumFilesActivity) device.top()).apiResponse.success && device.openDialog() == null);
    }

    @Test
    public void loginKeepsTheAccountAndAWrongPasswordGivesTheServersMessage() throws Exception {
        logIn("wrong");
        // The wrong password gives the server's message in a plain dialog after the progress
        // dialog, and the screen stays on login.
        device.until(() -> device.openDialog() != null && !(device.openDialog() instanceof android.app.ProgressDialog));
        device.find("Wrong email or password");
        assertTrue(device.top() instanceof WMCloudLoginActivity);
        device.dialog("positive");

        // The email typed before the failure is still there, so only the password is typed again.
        device.type("et_password", "secret");
        device.tap("Log In");
        albums();
        assertEquals("Welcome Ann", ((TextView) device.find("tv_welcome")).getText().toString());
        // A non-empty savedPath after sign-in shows that the account was kept.
        assertTrue(WatermarkActivity.savedPath.length() > 0);

        // a later start reads the kept account and fills the login screen with it
        WatermarkActivity.savedPath = "";
        WatermarkActivity.shapeStore = null;
        device.tap("< Watermarks");
        device.tap("iWM Cloud");
        assertEquals("ann@example.com", ((TextView) device.find("et_email")).getText().toString());
        assertEquals("secret", ((TextView) device.find("et_password")).getText().toString());
        assertEquals("Ann", WatermarkActivity.shapeStore.displayName);
    }

    @Test
    public void albumsMadePublicOrPrivateAreListedAndDoneOrWatermarksReturn() throws Exception {
        logIn("secret");
        albums();
        newAlbum("Logos", true);
        newAlbum("Drafts", false);
        device.tap("< Watermarks");
        assertTrue(device.top() instanceof WatermarkListingActivity);

        device.tap("iWM Cloud");
        LinearLayout albums = albums();
        // Two rows, in the order they were made: Logos first, Drafts second.
        assertEquals(2, albums.getChildCount());
        View logos = albums.getChildAt(0);
        assertEquals("Logos", text(logos, "tv_album_1"));
        assertEquals("Author: Ann (You)", text(logos, "tv_album_2"));
        // The date shows as two digits, two digits, then a four-digit year starting with 20.
        assertTrue(text(logos, "tv_album_3").matches("Date: \\d\\d/\\d\\d/20\\d\\d"));
        assertEquals("Drafts", text(albums.getChildAt(1), "tv_album_1"));
        // getCreatedFromResId gives the resource a drawable was loaded from, so the public and
        // private icons are checked by resource and not by pixels.
        int publicIcon = shadowOf(((ImageView) logos.findViewById(R.id.img_album)).getDrawable()).getCreatedFromResId();
        int privateIcon = shadowOf(((ImageView) albums.getChildAt(1).findViewById(R.id.img_album)).getDrawable()).getCreatedFromResId();
        assertEquals(R.drawable.cloud_public_album, publicIcon);
        assertEquals(R.drawable.cloud_private_album, privateIcon);
        assertTrue(((TextView) device.find("tv_wmc_msg")).getText().toString().contains("Created 2 / 1"));

        // Done skips the list and returns straight to the main WatermarkActivity.
        device.tap("Done");
        assertTrue(device.top() instanceof WatermarkActivity);
    }

    @Test
    public void uploadedWatermarksAreListedInTheirAlbumAndPreviewed() throws Exception {
        String base = "Badge", name = "Badge.iwk4";
        // Makes a text watermark from the list. The first tv_done moves on to the settings, the
        // second saves, and the watermarks button reopens the list.
        device.tap("img_create_watermark");
        device.tap("tv_text_watermark");
        device.type("et_wm_name", base);
        device.type("et_wm_text", "Ann's");
        device.tap("tv_done");
        device.tap("tv_done");
        device.tap("wa_btn_watermarks");
        openNewPublicAlbum("Logos");
        assertTrue(device.top() instanceof WMCloudAlbumFilesActivity);

        // The first Upload opens the upload list, and picking row 0 makes the count read 1; the
        // second Upload sends it.
        device.tap("Upload");
        device.tapItem("lst_upload_wm", 0);
        assertEquals("1", ((TextView) device.find("tv_wm_count")).getText().toString());
        device.tap("Upload");
        File stored = new File(tmp.getRoot(), "cloud");
        // the server keeps the second file before it answers, and the app's dialog closes on the answer
        device.until(() -> Files.walk(stored.toPath()).filter(Files::isRegularFile).count() == 2 && ((UploadWatermarkListActivity) device.top()).uploadResult != null
                && ((UploadWatermarkListActivity) device.top()).uploadResult.success && device.openDialog() == null);
        // An upload sends two files: the watermark's .iwk4 from the wmp folder and its .png from
        // the user-created folder, both named after the watermark.
        File wmp = new File(Helper.getWmpFolder(device.app), name);
        File png = new File(Helper.getUserCreatedFolder(device.app), base + ".png");
        assertTrue(Files.walk(stored.toPath()).anyMatch(p -> p.endsWith(name)));
        for (File f : new File[]{wmp, png}) {
            // Each kept file is found by name anywhere under the server folder, and its bytes must
            // equal the local file's.
            File up = Files.walk(stored.toPath()).filter(p -> p.endsWith(f.getName())).findFirst().get().toFile();
            assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(up.toPath()));
        }

        device.tap("Cancel");
        device.tap("< Albums");
        // Back on the album home the list is fetched again, so the wait covers the rows coming
        // back.
        device.until(() -> device.top() instanceof WMCloudHomeActivity && ((LinearLayout) device.find("ll_albums")).getChildCount() > 0);
        ((LinearLayout) device.find("ll_albums")).getChildAt(0).performClick();
        device.until(() -> ((LinearLayout) device.find("ll_album_files")).getChildCount() > 0);
        LinearLayout rows = (LinearLayout) device.find("ll_album_files");
        assertEquals(1, rows.getChildCount());
        assertEquals(base, text(rows.getChildAt(0), "tv_album_file_1"));
        // The row's thumbnail loads after the row shows, so the wait is on the image having a
        // drawable.
        device.until(() -> ((ImageView) rows.getChildAt(0).findViewById(R.id.img_album)).getDrawable() != null);

        rows.getChildAt(0).performClick();
        // settle() lets the tap's activity start before top() is read.
        device.settle();
        assertTrue(device.top() instanceof WMFilePreviewActivity);
        View root = device.top().getWindow().getDecorView();
        assertEquals(base, text(root, "tv_file_name"));
        assertEquals("Logos", text(root, "tv_album_name"));
        assertEquals("Ann", text(root, "tv_author_name"));
        // The size is the .iwk4 length in KB to two decimals: for example 2048 bytes gives 2048 /
        // 1024 = 2.00, shown as "2.00 KB".
        assertEquals(String.format("%.2f KB", wmp.length() / 1024f), text(root, "tv_size_value"));
        assertTrue(text(root, "tv_date_value").matches("\\d\\d/\\d\\d/20\\d\\d"));
    }

    @Test
    public void theUploadListScrollsDownAndBackUpOverTheBundledImageWatermarks() throws Exception {
        // the user's own watermarks come first, the bundled images (which the list leaves blank) after them
        for (int i = 0; i < 7; i++) {
            device.tap("img_create_watermark");
            device.tap("tv_text_watermark");
            device.type("et_wm_name", "Mark" + i);
            device.type("et_wm_text", "Ann's");
            device.tap("tv_done");
            device.tap("tv_done");
            device.tap("wa_btn_watermarks");
        }
        openNewPublicAlbum("Logos");

        device.tap("Upload");
        // a finger scrolls the list down to the blank rows and back up
        device.drag("lst_upload_wm", 0, -300);
        device.drag("lst_upload_wm", 0, 300);
        device.tapItem("lst_upload_wm", 0);
        assertEquals("1", ((TextView) device.find("tv_wm_count")).getText().toString());
        // find returns the first view with that id, the top row: after the scroll it still holds
        // Mark6, the last one made, and tapping it picked one watermark.
        assertEquals("Mark6", text(device.find("lst_upload_wm"), "watermark_item_title"));
    }

    @Test
    public void registerShowsOneTabAtATimeAndTakesAProfilePictureFromTheGalleryOrTheCamera() throws Exception {
        device.tap("iWM Cloud");
        device.tap("Create an account");
        assertTrue(device.top() instanceof WMCloudRegisterActivity);
        String[] tabs = {"tv_account", "tv_statistics", "tv_usage_plan", "tv_advanced"};
        // For each tapped tab, only that tab may have white text on a fill that is not white;
        // every other tab must fail that check. The tab id is the failure message.
        for (String tab : tabs) {
            device.tap(tab);
            for (String other : tabs) {
                TextView t = (TextView) device.find(other);
                int fill = ((GradientDrawable) t.getBackground()).getColor().getDefaultColor();
                assertEquals(other, tab.equals(other), t.getCurrentTextColor() == Color.WHITE && fill != Color.WHITE);
            }
        }

        ImageView picture = (ImageView) device.find("profile_pic");
        // A green photo in the Camera folder is the gallery answer; device.answer returns that
        // file as the result of the pick.
        File gallery = StartTest.photo(new File(tmp.getRoot(), "photos/Camera"), "me.png", Color.GREEN, 1_700_000_000_000L);
        device.tap("Choose Photo");
        device.answer(gallery);
        // Pixel (1,1) is inside any decoded size, so it shows which photo became the profile
        // picture.
        assertEquals(Color.GREEN, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1));

        device.tap("Take Selfie");
        // Take Selfie must send a camera capture intent, the last one sent out.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, device.sentOut.get(device.sentOut.size() - 1).getAction());
        device.answer(StartTest.photo(tmp.newFolder("shot"), "selfie.png", Color.BLUE, 1_700_000_000_000L));
        assertEquals(Color.BLUE, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void forgotPasswordReadsTheKeptAccountAndStaysOnTheLoginScreen() throws Exception {
        logIn("secret");
        albums();
        device.tap("< Watermarks");
        // savedPath is cleared before the cloud button so the login screen shows; shapeStore is
        // cleared only once that screen is open, so the email seen afterwards was set by Forgot
        // password reading the kept account.
        WatermarkActivity.savedPath = "";
        device.tap("iWM Cloud");
        WatermarkActivity.shapeStore = null;
        device.tap("Forgot password?");
        assertEquals("ann@example.com", WatermarkActivity.shapeStore.email);
        assertTrue(device.top() instanceof WMCloudLoginActivity);
    }
}
