// Help, About and Preferences, feedback, the store and upgrade offers, the licence check, runtime
// permissions, location tags and app shortcuts, each used from the app's own screens.
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.drawable.StringIds;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import device.Device;
import device.Geocoding;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppServicesJobsTest {

    /**
     * The permissions every permission test denies before the main screen opens; the main screen
     * is expected to ask for exactly these, in this order, since the request is compared with
     * Arrays.asList equality.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA, Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};

    /**
     * Each test gets fresh photo and storage folders, removed afterwards, so a photo saved by one
     * test never shows in the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The simulated phone each test drives: it starts screens, finds and taps views by id, and
     * keeps the intents sent to other apps in sentOut.
     */
    Device device;
    File photos, storage;

    @Before
    public void phone() throws Exception {
        // One JPEG, photos/Camera/a.jpg, 64x48 and solid red, written at quality 100; red leaves
        // the green channel near zero, which the footer test relies on.
        photos = tmp.newFolder("photos");
        File camera = new File(photos, "Camera");
        camera.mkdirs();
        Bitmap red = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (java.io.OutputStream o = new java.io.FileOutputStream(new File(camera, "a.jpg"))) {
            red.compress(Bitmap.CompressFormat.JPEG, 100, o);
        }
        storage = tmp.newFolder("storage");
        // The device is built over the photo and storage folders, so the gallery shows the one red
        // photo.
        device = new Device(photos, storage);
        // a fresh start of the app: no watermarks chosen in an earlier run are still held
        for (java.util.Vector<?> held : Arrays.asList(WatermarkActivity.colorNames, WatermarkActivity.selectedGroupWatermarks,
                WatermarkActivity.textWatermarks, WatermarkActivity.arcTextViews, WatermarkActivity.imageWatermarks,
                WatermarkActivity.vectorWatermarks, WatermarkActivity.overlayItems, WatermarkActivity.metadataEntries,
                WatermarkActivity.textBanners)) {
            // These lists are static fields of WatermarkActivity, so they outlive one test inside
            // the same process and must be emptied by hand.
            held.clear();
        }
    }

    /** The paid start turns the free-version footer off for the rest of the process. */
    @After
    public void freeAgain() {
        // Backs out of at most five screens and stops early once none is left; the cap keeps a
        // screen that ignores back from looping for ever.
        for (int i = 0; i < 5 && device.top() != null; i++) device.back();
        Helper.isEnabled = true;
    }

    private void mainScreen() throws Exception {
        // The intro pager's get-started button is the path into the main screen that most tests
        // take.
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        device.tap("btn_get_started");
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private String string(int id) {
        return device.app.getString(id);
    }

    private String toast() {
        // String.valueOf turns a missing toast into the text "null", so a comparison fails with
        // both texts shown rather than with an exception.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private String loaded() {
        return shadowOf((WebView) device.find("web_view")).getLastLoadedUrl();
    }

    private Intent lastSent() {
        // Throws IndexOutOfBoundsException when nothing has been sent yet, since the index is then
        // -1.
        return device.sentOut.get(device.sentOut.size() - 1);
    }

    private SharedPreferences plum() {
        // The private PLUM file is where the app keeps the settings and flags these tests read
        // back.
        return device.app.getSharedPreferences("PLUM", Context.MODE_PRIVATE);
    }

    /** Opens the photo from the main screen and saves it; returns the saved file. */
    private File savePhoto() {
        device.tap("wa_start_import");
        // The first grid item is tapped twice to get from the gallery to the opened photo before
        // export and save.
        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
        // The saved file keeps the source name a.jpg and lands in Helper.getImagesFolder(); the
        // assertion message names the path that was looked for.
        File saved = new File(Helper.getImagesFolder(), "a.jpg");
        assertTrue(saved.getPath(), saved.exists());
        device.tap("btnSaveWatermark");
        return saved;
    }

    /** The first luminance quantiser of a JPEG file: 2 at quality 95, 10 at quality 70. */
    private static int firstQuantiser(File jpeg) throws Exception {
        // Reads the whole file, then scans for the JPEG quantisation-table marker FF DB; after the
        // two marker bytes come two length bytes and one precision-and-table byte, so the first
        // table value sits at i + 5, for a marker at byte 20 that is byte 25.
        byte[] b = Files.readAllBytes(jpeg.toPath());
        // Starting at 2 steps past the start-of-image marker in bytes 0 and 1; the bound i + 5 <
        // length keeps the read of b[i + 5] inside the array.
        for (int i = 2; i + 5 < b.length; i++) {
            if ((b[i] & 0xff) == 0xff && (b[i + 1] & 0xff) == 0xdb) return b[i + 5] & 0xff;
        }
        // Reached only when no FF DB pair is found, so a file without a quantisation table fails
        // with its path named.
        throw new AssertionError("no quantisation table in " + jpeg);
    }

    /** The person answers the last runtime-permission request the app made. */
    private void answerPermissions(boolean allow) {
        Activity a = device.top();
        // Takes the last request straight from the top activity's shadow, so it answers whatever
        // permissions and request code the app asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        // Every permission gets the same answer; the Android 13 test builds a mixed answer by hand
        // instead.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting on the application too keeps the app's own permission checks in line with the
        // answer it is about to receive.
        if (allow) shadowOf(device.app).grantPermissions(asked.requestedPermissions);
        // The callback is called directly with the request's own code, then the device settles so
        // any work it posts runs before the test goes on.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        device.settle();
    }

    @Test
    public void helpLoadsItsPagesOnlineAndAboutShowsTheVersion() throws Exception {
        mainScreen();
        // The current network info is kept so it can be put back; setting none makes the app see
        // no connection.
        ConnectivityManager cm = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, Help leaves the main screen on top and shows the connection message as a toast.
        device.tap("help");
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals(string(StringIds.connection_msg), toast());

        shadowOf(cm).setActiveNetworkInfo(online);
        device.tap("help");
        assertTrue(device.top() instanceof HelpActivity);
        // Once online, HelpActivity loads its help page as soon as it opens.
        assertEquals("https://vendor.example/iwatermark-help-android/", loaded());
        device.tap("btn_help_website");
        assertEquals("http://vendor.example", loaded());
        // the pages visited so far, as the web view's history keeps them
        WebView web = (WebView) device.find("web_view");
        // The simulated web view does not navigate, so the two pages are pushed onto its history
        // by hand; back and forward then move between them, as getUrl shows.
        shadowOf(web).pushEntryToHistory("https://vendor.example/iwatermark-help-android/");
        shadowOf(web).pushEntryToHistory("http://vendor.example");
        device.tap("img_back");
        assertEquals("https://vendor.example/iwatermark-help-android/", web.getUrl());
        device.tap("img_forward");
        assertEquals("http://vendor.example", web.getUrl());
        device.tap("img_refresh");
        // A refresh is counted on the web view's shadow; one tap gives one reload.
        assertEquals(1, shadowOf((WebView) device.find("web_view")).getReloadInvocations());
        device.tap("btn_help_contact");
        assertEquals("https://vendor.example/contact-tech-support/", loaded());
        device.tap("btn_help_privacy");
        assertEquals("https://vendor.example/legal/", loaded());
        device.tap("btn_help_terms");
        // Privacy and Terms load the same legal page.
        assertEquals("https://vendor.example/legal/", loaded());
        device.tap("btn_help_home");
        assertEquals("https://vendor.example/iwatermark-help-android/", loaded());

        // tv_left in Help opens the About panel.
        device.tap("tv_left");
        assertEquals(View.VISIBLE, device.find("about_screen").getVisibility());
        String version = device.app.getPackageManager().getPackageInfo(device.app.getPackageName(), 0).versionName;
        // The version label reads "v", the package's versionName, and today's date as MM/dd/yyyy
        // in parentheses.
        assertEquals("v" + version + " (" + new SimpleDateFormat("MM/dd/yyyy").format(new Date()) + ")", text("about_app_version"));
        assertTrue(text("plum_amazing").startsWith("" + Calendar.getInstance().get(Calendar.YEAR)));
        // In this free start the About panel shows the free-version message.
        assertEquals(View.VISIBLE, device.find("tv_free_msg1").getVisibility());
        assertEquals(string(StringIds.about_txt9), text("tv_free_msg1"));

        device.tap("btn_help_close");
        assertTrue(device.top() instanceof WatermarkActivity);
    }

    @Test
    public void preferencesRefuseBadValuesAndTheSavedPhotoUsesTheKeptQualityAndAlbum() throws Exception {
        mainScreen();
        device.tap("help");
        device.tap("tv_right");
        assertEquals(View.VISIBLE, device.find("rl_pref").getVisibility());
        // Before any change the panel shows quality 95 in both the field and the seek bar, the
        // default album name, and tv_right reads Done.
        assertEquals("95", text("et_quality"));
        assertEquals(95, ((SeekBar) device.find("sb_quality")).getProgress());
        assertEquals("iWatermark+ Images", text("et_wm_album_name"));
        assertEquals(string(StringIds.done), text("tv_right"));

        // With no SD card the switch stays off and a toast says the card was not found.
        device.tap("swt_sdcard");
        assertFalse(((android.widget.Switch) device.find("swt_sdcard")).isChecked());
        assertEquals(string(StringIds.sd_card_not_found), toast());

        device.type("et_quality", "0");
        device.tap("tv_right");
        // Quality 0 is refused with a toast.
        assertEquals(string(StringIds.pref_quality_error_msg), toast());
        device.tap("tv_right");
        device.type("et_wm_album_name", "");
        device.tap("tv_right");
        // An empty album name is refused as well; no Quality key in PLUM shows that neither
        // refused value was kept.
        assertEquals(string(StringIds.pref_album_name_error_msg), toast());
        assertFalse(plum().contains("Quality"));

        device.tap("tv_right");
        ((SeekBar) device.find("sb_quality")).setProgress(70);
        // Moving the seek bar writes its value into the quality field.
        assertEquals("70", text("et_quality"));
        device.type("et_wm_album_name", "Marked");
        device.tap("tv_right");
        // Done keeps quality and album name under the keys Quality and WmAlbumName and hides the
        // panel.
        assertEquals(70, plum().getInt("Quality", 0));
        assertEquals("Marked", plum().getString("WmAlbumName", ""));
        assertEquals(View.GONE, device.find("rl_pref").getVisibility());

        device.tap("btn_help_close");
        File saved = savePhoto();
        // The saved photo goes into a folder named after the kept album.
        assertEquals("Marked", saved.getParentFile().getName());
        // A first quantiser of 10 shows the photo was written at the kept quality 70, not the
        // default 95.
        assertEquals(10, firstQuantiser(saved));

        device.tap("help");
        device.tap("tv_right");
        // After a change the left button offers Defaults; tapping it puts 95 and the default album
        // name back, in the fields and in PLUM.
        assertEquals("Defaults 2*", text("tv_left"));
        device.tap("tv_left");
        assertEquals("95", text("et_quality"));
        assertEquals("iWatermark+ Images", text("et_wm_album_name"));
        assertEquals(95, plum().getInt("Quality", 0));
        assertEquals("iWatermark+ Images", plum().getString("WmAlbumName", ""));
    }

    @Test
    public void newsRatingUpgradeAndTellAFriendGoToTheirAlertOrOtherApps() throws Exception {
        mainScreen();
        device.tap("help");
        device.tap("btn_help_news");
        // The news button opens an alert; here it reports that no news was found, and the positive
        // button closes it.
        ShadowAlertDialog news = shadowOf((android.app.AlertDialog) device.openDialog());
        assertEquals(string(StringIds.latest_news), news.getTitle().toString());
        assertEquals(string(StringIds.news_not_found), news.getMessage().toString());
        device.dialog("positive");

        device.tap("btn_help_rate");
        // Rate sends a VIEW intent for this package's store page and sets the upped flag in PLUM.
        assertEquals(Intent.ACTION_VIEW, lastSent().getAction());
        assertEquals(Uri.parse("market://details?id=com.melrinix.iwatermarkpluslib"), lastSent().getData());
        assertTrue(plum().getBoolean("upped", false));

        device.tap("btn_help_upgrade");
        // Upgrade points at a different package's store page.
        assertEquals(Uri.parse("market://details?id=com.example.iwatermarkplus"), lastSent().getData());

        device.tap("btn_help_tell");
        // Tell a friend sends a chooser; the email it wraps, of type message/rfc822 with a subject
        // and a text naming the app, is read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, lastSent().getAction());
        Intent mail = lastSent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("RE:iWatermark+", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("iWatermark"));
    }

    @Test
    public void feedbackSendsTheReportAndTheChosenImageToSupport() throws Exception {
        // One Google account is added so the feedback report's Email line has an address to fill
        // in.
        shadowOf(AccountManager.get(device.app)).addAccount(new Account("ann@example.com", "com.google"));
        // the third launch asks for a rating; "No" turns the offer into sending feedback
        plum().edit().putInt("versionCode", 1).putInt("accessed", 3).commit();
        mainScreen();
        assertEquals(View.VISIBLE, device.find("rl_rating_container").getVisibility());
        device.tap("btn_rating_no");
        // After No, the yes button gets a new label, and tapping it opens FeedbackActivity; Cancel
        // returns to the main screen.
        assertEquals(string(StringIds.saveas_7normaltitle), text("btn_rating_yes"));
        device.tap("btn_rating_yes");
        assertTrue(device.top() instanceof FeedbackActivity);
        device.tap("tv_cancel");
        assertTrue(device.top() instanceof WatermarkActivity);

        device.tap("help");
        device.tap("btn_help_support");
        assertTrue(device.top() instanceof FeedbackActivity);
        // Support from Help first saves a screenshot of the main screen into the screenshots
        // folder, as wide as mainLayout2, and shows it on the feedback screen.
        File shot = new File(FeedbackActivity.screenshotPath);
        assertTrue(shot.exists());
        assertEquals(new File(Helper.getScreenShotsFolder()), shot.getParentFile());
        Bitmap screen = BitmapFactory.decodeFile(shot.getPath());
        assertEquals(WatermarkActivity.mainLayout2.getWidth(), screen.getWidth());
        assertNotNull(((android.widget.ImageView) device.find("show_screenShot")).getDrawable());

        int sent = device.sentOut.size();
        // Done with the name empty moves focus to the name field; with a name but no comments it
        // moves focus to the comments; sentOut keeps its size across both taps, so nothing was
        // sent.
        device.tap("tv_done");
        assertTrue(device.find("et_name").isFocused());
        device.type("et_name", "Ann");
        device.tap("tv_done");
        assertEquals(sent, device.sentOut.size());
        assertTrue(device.find("et_comments").isFocused());

        device.tap("btn_select_screenShot");
        assertEquals(Intent.ACTION_PICK, lastSent().getAction());
        File picked = new File(photos, "Camera/a.jpg");
        // The device answers the ACTION_PICK intent with the gallery photo, which then replaces
        // the screenshot path.
        device.answer(picked);
        assertEquals(picked.getPath(), FeedbackActivity.screenshotPath);

        device.type("et_comments", "The footer is too small");
        device.tap("tv_done");
        Intent mail = lastSent();
        // Done with everything filled sends one ACTION_SEND_MULTIPLE to the support address with
        // two attachments: the written report first, the picked photo second.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("support@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        File report = new File(streams.get(0).getPath());
        assertEquals(new File(Helper.getDocumentsFolder()), report.getParentFile());
        String body = new String(Files.readAllBytes(report.toPath()));
        // The report lines end in CR LF; it opens with Name and Email, holds a Version line built
        // from the version name and code, and ends with the comments and no trailing newline.
        assertTrue(body, body.startsWith("Name: Ann\r\nEmail: ann@example.com\r\n"));
        assertTrue(body, body.contains("Version: 1.0:1 "));
        assertTrue(body, body.endsWith("Comments: The footer is too small"));
        // The picked photo is attached by its media-store uri, not by its file path.
        assertEquals(device.media.uriOf(picked), streams.get(1));
    }

    @Test
    public void mainScreenShowsTheChangelogAndTheUpgradeOffers() throws Exception {
        // Started with isPaid set to "no", the main screen runs as the free version.
        device.start("WatermarkActivity", Map.of("isPaid", "no"));
        device.tap("app_version");
        assertEquals(View.VISIBLE, device.find("web_view").getVisibility());
        // The version label opens the web view on the changelog.
        assertEquals("https://vendor.example/product/app/#changelog", loaded());

        device.tap("btn_getFullVersion");
        assertEquals(Uri.parse("market://details?id=com.melrinix.iwatermarkplus"), lastSent().getData());

        // the free version's upgrade message shows over an opened photo
        device.tap("wa_start_import");
        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tap("rl_upgrade_message");
        // Tapping the upgrade message shows the upgrade panel; Not now hides it again as
        // INVISIBLE.
        assertEquals(View.VISIBLE, device.find("rl_upgrade_app").getVisibility());
        device.tap("wa_btn_not_now");
        assertEquals(View.INVISIBLE, device.find("rl_upgrade_app").getVisibility());
        device.tap("rl_upgrade_message");
        int sent = device.sentOut.size();
        device.tap("wa_btn_get_it_here");
        assertEquals(View.INVISIBLE, device.find("rl_upgrade_app").getVisibility());
        // Get it here hides the panel and sends exactly one intent, to the paid app's store page.
        assertEquals(sent + 1, device.sentOut.size());
        assertEquals(Uri.parse("market://details?id=com.melrinix.iwatermarkplus"), lastSent().getData());
    }

    @Test
    public void subscriptionSettingsShowWhenSubscribedAndOpenNothingWithoutTheOtherApp() throws Exception {
        // With isSubscription "yes" the flag is kept in PLUM and the subscription-settings icon
        // shows.
        Activity main = device.start("WatermarkActivity", Map.of("isSubscription", "yes"));
        assertEquals(View.VISIBLE, device.find("img_icon_loadsubsettings").getVisibility());
        assertEquals("yes", plum().getString("isSubscription", ""));
        device.tap("img_icon_loadsubsettings");
        // With no other app to take the request, tapping the icon keeps the main screen on top and
        // sends nothing.
        assertTrue(device.top() == main);
        assertTrue(device.sentOut.isEmpty());
    }

    @Test
    public void paidStartChecksTheLicenceAndTheRefusalOffersBuyOrQuit() throws Exception {
        device.start("WatermarkActivity", Map.of("isPaid", "yes"));
        assertEquals("yes", plum().getString("isPaid", ""));
        // A paid start makes the licence check, which refuses here and shows the unlicensed
        // dialog.
        ShadowAlertDialog refused = shadowOf((android.app.AlertDialog) device.openDialog());
        assertEquals(string(StringIds.unlicensed_dialog_title), refused.getTitle().toString());
        // The positive button opens this package's store page and closes the app, and
        // DRIVERINSTALLED is never written.
        device.dialog("positive");
        assertEquals(Uri.parse("market://details?id=com.melrinix.iwatermarkpluslib"), lastSent().getData());
        assertNull(device.top());
        assertFalse(plum().contains("DRIVERINSTALLED"));

        device.start("WatermarkActivity", Map.of("isPaid", "yes"));
        int sent = device.sentOut.size();
        // The negative button also closes the app, but sends nothing.
        device.dialog("negative");
        assertNull(device.top());
        assertEquals(sent, device.sentOut.size());
    }

    @Test
    public void freeStartPutsTheFreeVersionFooterOnTheSavedPhoto() throws Exception {
        device.start("WatermarkActivity", Map.of("isPaid", "no"));
        // A free start shows no licence dialog.
        assertNull(device.openDialog());
        Bitmap saved = BitmapFactory.decodeFile(savePhoto().getPath());
        // the red photo gains the footer's white text
        int white = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            // The photo is solid red, so its green channel stays low; only the footer's white text
            // passes green above 200, and more than 50 such pixels are required.
            for (int y = 0; y < saved.getHeight(); y++) if (Color.green(saved.getPixel(x, y)) > 200) white++;
        }
        assertTrue("footer pixels: " + white, white > 50);
    }

    @Test
    public void mainScreenAsksForPermissionsAndStartsLocationOnceAllowed() throws Exception {
        // Every permission is denied first, so the main screen has to ask.
        shadowOf(device.app).denyPermissions(PERMISSIONS);
        mainScreen();
        ShadowActivity.PermissionsRequest asked = shadowOf(device.top()).getLastRequestedPermission();
        // The request must carry code 14 and the whole list in order; until it is answered no
        // location listener is registered.
        assertEquals(14, asked.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        LocationManager lm = (LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        answerPermissions(true);
        // Once the answer is yes, exactly one GPS listener is registered.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // Ten seconds of main-looper time then pass, after which the welcome dialog is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        device.settle();
        ShadowAlertDialog welcome = shadowOf((android.app.AlertDialog) device.openDialog());
        assertEquals(string(StringIds.welcome_to_watermark), welcome.getTitle().toString());
    }

    @Test
    public void onAndroid13WithTheOldStoragePermissionsRefusedTheMainScreenStillStartsLocationAndWelcomes() throws Exception {
        shadowOf(device.app).denyPermissions(PERMISSIONS);
        mainScreen();
        // Android 13 and later answers the old storage permissions "denied" and grants the media ones
        Activity a = device.top();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        List<String> legacy = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        int[] results = new int[asked.requestedPermissions.length];
        // Each legacy storage permission is answered denied, the rest granted both in the results
        // and on the application.
        for (int i = 0; i < results.length; i++) {
            String p = asked.requestedPermissions[i];
            results[i] = legacy.contains(p) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            if (!legacy.contains(p)) shadowOf(device.app).grantPermissions(p);
        }
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        device.settle();

        LocationManager lm = (LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE);
        // With only the legacy storage permissions refused, location still starts and the welcome
        // dialog still follows.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        device.settle();
        ShadowAlertDialog welcome = shadowOf((android.app.AlertDialog) device.openDialog());
        assertEquals(string(StringIds.welcome_to_watermark), welcome.getTitle().toString());
    }

    @Test
    public void deniedPermissionsShowTheRationaleAndAskAgain() throws Exception {
        shadowOf(device.app).denyPermissions(PERMISSIONS);
        // The rationale flag is set for the camera alone, which is enough for the denied answer to
        // show the rationale dialog.
        shadowOf(device.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        mainScreen();
        answerPermissions(false);
        ShadowAlertDialog rationale = shadowOf((android.app.AlertDialog) device.openDialog());
        assertEquals(string(StringIds.storage_camera_network), rationale.getMessage().toString());
        ShadowActivity.PermissionsRequest first = shadowOf(device.top()).getLastRequestedPermission();
        device.dialog("positive");
        // The dialog's positive button asks again: a new request object, with the same code 14.
        ShadowActivity.PermissionsRequest again = shadowOf(device.top()).getLastRequestedPermission();
        assertTrue(again != first);
        assertEquals(14, again.requestCode);
        LocationManager lm = (LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE);
        // Nothing was granted, so no location listener is registered.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aFixFillsTheLocationTagsOfATextWatermark() throws Exception {
        Address paris = new Address(Locale.FRANCE);
        paris.setLocality("Paris");
        paris.setCountryName("France");
        paris.setFeatureName("Louvre");
        // The one address given to Geocoding.places supplies the locality, country and feature
        // names the tags should show.
        Geocoding.places.add(paris);
        mainScreen();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8606);
        fix.setLongitude(2.3376);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix sent through the location manager reaches the app, which keeps its latitude in
        // WatermarkActivity.latitude.
        shadowOf(lm).simulateLocation(fix);
        device.settle();
        assertEquals(48.8606, WatermarkActivity.latitude, 1e-9);

        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        device.tap("tv_text_watermark");
        device.type("et_wm_name", "Where");
        // %wcity, %wcoun and %warea are filled, in that order, with the locality, country and
        // feature name.
        device.type("et_wm_text", "%wcity %wcoun %warea");
        device.tap("tv_done");
        device.tap("tv_done");
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals("Paris France Louvre", WatermarkActivity.textWatermark.getText().toString());
    }

    @Test
    public void appShortcutsOpenSaveCreateAndTheManual() throws Exception {
        mainScreen();
        List<ShortcutInfo> shortcuts = device.app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        List<String> screens = new ArrayList<>();
        shortcuts = new ArrayList<>(shortcuts);
        // The shortcuts are copied and sorted by id, so the screen list compares in a fixed order
        // whatever order the manager returns.
        shortcuts.sort((a, b) -> a.getId().compareTo(b.getId()));
        for (ShortcutInfo s : shortcuts) {
            // Each shortcut is started by its intent's class name, and the screen that opens is
            // recorded next to its id.
            Activity opened = device.start(s.getIntent().getComponent().getClassName(), Collections.emptyMap());
            screens.add(s.getId() + "=" + opened.getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("editWatermarkShortCut=CreateWatermarkActivity", "manualWatermarkShortCut=HelpActivity",
                "saveWatermarkShortCut=WatermarkActivity"), screens);
    }
}
