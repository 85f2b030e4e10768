// The main screen's export beyond a single save, used from the app's own screens: share, the
// remaining-photos choices of a batch, the after-save dialog, the rating prompt after the third
// save and the video export through ffmpeg.
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.drawable.StringIds;
import app.watermark.PhotoQueue;

import device.Device;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Runs under Robolectric, so the app's activities, shared preferences and connectivity service are
 * simulated in the JVM. The video tests, however, start ffmpeg as a real external process, so an
 * ffmpeg executable must be found by ProcessBuilder, and each such process must exit with code 0.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest {

    /**
     * Gives each test new, empty photos and storage folders, so files saved by one test never show
     * up in saved() for another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Built in mainScreen over the two folders. Every helper below drives it, so it must exist
     * before any of them runs.
     */
    Device device;
    File photos;
    File storage;

    @Before
    public void mainScreen() throws Exception {
        photos = tmp.newFolder("photos");
        File camera = new File(photos, "Camera");
        // The four solid-colour Camera photos get distinct times 100 000 ms apart.
        // remainingPhotosChoicesGoToTheNextStopOrSaveAllTheRest expects to find exactly a.png to
        // d.png saved.
        StartTest.photo(camera, "a.png", Color.RED, 1_700_000_000_000L);
        StartTest.photo(camera, "b.png", Color.GREEN, 1_700_000_100_000L);
        StartTest.photo(camera, "c.png", Color.BLUE, 1_700_000_200_000L);
        StartTest.photo(camera, "d.png", Color.YELLOW, 1_700_000_300_000L);
        storage = tmp.newFolder("storage");
        // a new start of the app: no watermark chosen or placed yet (these lists are static)
        for (java.util.Collection<?> c : List.of(WatermarkActivity.colorNames, WatermarkActivity.selectedGroupWatermarks,
                WatermarkActivity.textWatermarks, WatermarkActivity.arcTextViews, WatermarkActivity.imageWatermarks,
                WatermarkActivity.vectorWatermarks, WatermarkActivity.textBanners, WatermarkActivity.overlayItems,
                WatermarkActivity.metadataEntries, WatermarkActivity.overlayStickers)) {
            // This runs before the Device is built, so the new main screen starts without views
            // left over from the previous test.
            c.clear();
        }
        device = new Device(photos, storage);
        // Every test starts online. The share and rating tests switch to offline themselves when
        // they need it.
        online(true);
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        // Passes the demo pager, so each test begins on the main screen.
        device.tap("btn_get_started");
    }

    private void online(boolean on) {
        // A connected Wi-Fi NetworkInfo makes the phone look online. Passing null leaves no active
        // network, which the share and rating tests use as the offline case.
        ConnectivityManager cm = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Queues the first n photos of the Camera album as a sequence and puts the Heart watermark on them. */
    private void queue(int n) {
        device.tap("wa_start_import");
        device.tap("tv_choose_photo_seq");
        // The first tap on the grid opens its first entry, and the loop then picks items 0 to n−1
        // from what that shows. For n = 1, index 0 is tapped twice in a row.
        device.tapItem("photo_gvPhotoGrid", 0);
        for (int i = 0; i < n; i++) device.tapItem("photo_gvPhotoGrid", i);
        device.tap("tv_right");
        heart();
    }

    private void heart() {
        // Searching for "heart" leaves one row in the list. Tapping its swap layout chooses it,
        // and Done returns to the main screen with the watermark placed.
        device.tap("wa_btn_watermarks");
        device.type("et_search", "heart");
        device.tap("swap_layout_id");
        device.tap("tv_done");
    }

    private String string(int id) {
        return device.app.getString(id);
    }

    private File images() {
        // Both save and share write here; the share test asserts that its stream points at a file
        // in this folder.
        return new File(storage, "Pictures/iWatermark+ Images");
    }

    private List<String> saved() {
        String[] names = images().list();
        // list() returns null while the folder does not exist yet, so a test that saved nothing
        // gets an empty list instead of a NullPointerException.
        List<String> list = new ArrayList<>(names == null ? List.of() : Arrays.asList(names));
        // Sorting makes the comparison with List.of("a.png", …) independent of the order in which
        // the file system lists the names.
        Collections.sort(list);
        return list;
    }

    private void save() {
        device.tap("img_export_icon");
        device.tap("wa_btn_save");
    }

    /** Whether the saved photo carries something besides the one colour it was made of. */
    private boolean watermarked(String name, int color) {
        // Every source photo has one solid colour, and PNG is lossless, so an unmarked copy would
        // keep exactly that colour everywhere. The scan returns true at the first pixel that
        // differs.
        Bitmap b = BitmapFactory.decodeFile(new File(images(), name).getPath());
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) != color) return true;
        }
        return false;
    }

    private String current() {
        // Tests compare this title with the saved file names, so for a queued photo it is the file
        // name, such as "a.png".
        return PhotoQueue.getCurrent().getTitle();
    }

    private List<Intent> sent(String action) {
        List<Intent> list = new ArrayList<>();
        // sentOut collects every intent from the whole test, so counts taken later still include
        // intents sent earlier.
        for (Intent i : device.sentOut) if (action.equals(i.getAction())) list.add(i);
        return list;
    }

    /** The app is closed after each test, as the phone ends it, so its watermarks do not stay for the next. */
    @After
    public void close() {
        // Stops after five presses at most, so the loop ends even if back never empties the
        // activity stack.
        for (int i = 0; i < 5 && device.top() != null; i++) device.back();
    }

    @Test
    public void shareSendsTheWatermarkedPhotoOnlineAndOnlySaysSoOffline() {
        queue(1);
        String name = current();
        device.tap("img_export_icon");
        device.tap("wa_btn_share");
        // Sharing saves the watermarked photo first. That saved file is then the one handed to the
        // share intent.
        assertEquals(List.of(name), saved());
        assertTrue(watermarked(name, Color.RED));
        List<Intent> shares = sent(Intent.ACTION_SEND);
        assertEquals(1, shares.size());
        Intent share = shares.get(0);
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The photo goes out as a file: URI pointing at the saved copy, not as a content URI.
        assertEquals("file", stream.getScheme());
        assertEquals(new File(images(), name).getPath(), stream.getPath());
        assertEquals(string(StringIds.exportmessage30enjoy), share.getStringExtra(Intent.EXTRA_TEXT));

        online(false);
        device.tap("img_export_icon");
        device.tap("wa_btn_share");
        assertTrue(device.screen(), device.screen().contains(string(StringIds.connection_msg)));
        // The count is still 1, the intent from the online share, so the offline attempt sent
        // nothing new.
        assertEquals(1, sent(Intent.ACTION_SEND).size());
    }

    @Test
    public void remainingPhotosChoicesGoToTheNextStopOrSaveAllTheRest() {
        queue(4);
        String first = current();
        save();
        // After the first of four queued photos is saved, the message reports 3 photos left.
        assertTrue(device.screen().contains(String.format(string(StringIds.exportmessage31), 3)));
        // The choice at index 2 moves on to the next photo without saving it: the current photo
        // changes, and only the first photo is in storage.
        device.dialog("item 2");
        String second = current();
        assertFalse(second.equals(first));
        assertEquals(List.of(first), saved());

        save();
        assertTrue(device.screen().contains(String.format(string(StringIds.exportmessage31), 2)));
        // The choice at index 0 stays on the photo just saved. The current photo is unchanged, two
        // files exist, and no dialog is left open.
        device.dialog("item 0");
        assertEquals(second, current());
        assertEquals(2, saved().size());
        assertTrue(device.openDialog() == null);

        device.tap("wa_btn_next");
        save();
        assertTrue(device.screen().contains(String.format(string(StringIds.exportmessage31), 1)));
        // With the third photo saved and one left, the choice at index 1 saves the rest. All four
        // names then appear in storage.
        device.dialog("item 1");
        assertEquals(List.of("a.png", "b.png", "c.png", "d.png"), saved());
        // Each source is solid, so its pixel (0, 0) gives the colour that watermarked must see
        // differ somewhere in the saved copy.
        for (String name : saved()) assertTrue(name, watermarked(name, BitmapFactory.decodeFile(
                new File(photos, "Camera/" + name).getPath()).getPixel(0, 0)));
        // The after-save dialog appears once the batch is done.
        assertTrue(device.screen().contains(string(StringIds.watermarking_photo)));
    }

    @Test
    public void afterSaveStayKeepsOnlyThisPhotoAndDoneClearsTheQueue() {
        queue(2);
        // Moves to the second, and last, queued photo before saving.
        device.tap("wa_btn_next");
        String last = current();
        save();
        assertTrue(device.screen().contains(string(StringIds.watermarking_photo)));
        device.tap("btnStayOn");
        // Stay drops every other photo from the queue, leaving only this one, 1 in all.
        assertEquals(1, PhotoQueue.getCount());
        assertEquals(last, current());

        save();
        device.tap("btnSaveWatermark");
        // Done in the after-save dialog empties the queue and returns to the main screen, where
        // the import button shows again.
        assertEquals(0, PhotoQueue.getCount());
        assertTrue(device.top() instanceof WatermarkActivity);
        assertEquals(View.VISIBLE, device.find("wa_start_import").getVisibility());
    }

    @Test
    public void aPhotoGoneBeforeItsSaveIsReportedAsNotSaved() {
        queue(1);
        // The source file is deleted after it was queued, so the save that follows has nothing to
        // read.
        assertTrue(new File(photos, "Camera/" + current()).delete());
        save();
        String screen = device.screen();
        assertTrue(screen, screen.contains(string(StringIds.exportmessage7)));
        assertFalse(screen.contains(string(StringIds.watermarking_photo)));
        // The not-saved message shows instead of the after-save dialog, and no file is written.
        assertEquals(List.of(), saved());
    }

    /** Saves the queued photo n times, staying on it; whether the rating prompt shows after each. */
    private List<Boolean> saves(int n) {
        List<Boolean> shown = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            save();
            // Stay keeps the same photo queued, so the next round saves it again. The rating panel
            // is checked after the dialog is closed.
            device.tap("btnStayOn");
            shown.add(device.find("rl_rating_container").getVisibility() == View.VISIBLE);
        }
        return shown;
    }

    private void forgetSaves() {
        // Clears everything the app keeps in the "PLUM" preferences. This test relies on that to
        // reset the count of saves that decides when the rating prompt shows.
        device.app.getSharedPreferences("PLUM", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void ratingPromptAfterTheThirdOnlineSaveLeadsToFeedbackTheStoreOrHelp() throws Exception {
        queue(1);
        online(false);
        // A save made offline does not count toward the prompt.
        assertEquals(List.of(false), saves(1));
        online(true);
        // The prompt shows on the fourth save overall, which is the third one made online.
        assertEquals(List.of(false, false, true), saves(3));
        assertEquals(string(StringIds.review_suggest_prompt), ((TextView) device.find("tv_rating")).getText().toString());
        // On the first prompt, "no" followed by "yes" opens the feedback screen.
        device.tap("btn_rating_no");
        device.tap("btn_rating_yes");
        assertTrue(device.top() instanceof FeedbackActivity);

        // a new main screen and a new count; the panel keeps the buttons of its last answer
        device.back();
        // Two backs leave the feedback screen and then the main screen, so a new main screen can
        // be started.
        device.back();
        forgetSaves();
        device.start("WatermarkActivity", Collections.emptyMap());
        queue(1);
        assertEquals(List.of(false, false, true), saves(3));
        // This time "yes" relabels the same button with label_review. A second tap opens the store
        // page for this package.
        device.tap("btn_rating_yes");
        assertEquals(string(StringIds.label_review), ((TextView) device.find("btn_rating_yes")).getText().toString());
        device.tap("btn_rating_yes");
        List<Intent> store = sent(Intent.ACTION_VIEW);
        // Only the last ACTION_VIEW intent is checked, because earlier ones may already be in
        // sentOut.
        assertEquals(Uri.parse("market://details?id=" + device.app.getPackageName()), store.get(store.size() - 1).getData());
        assertEquals(View.GONE, device.find("rl_rating_container").getVisibility());

        forgetSaves();
        assertEquals(List.of(false, false, true), saves(3));
        // The answer "no" changes the title to label_survey3. "Yes" then opens the help screen
        // with suggestion "yes" in its intent.
        device.tap("btn_rating_no");
        assertEquals(string(StringIds.label_survey3), ((TextView) device.find("tv_rating_title")).getText().toString());
        device.tap("btn_rating_yes");
        assertTrue(device.top() instanceof HelpActivity);
        assertEquals("yes", device.top().getIntent().getStringExtra("suggestion"));
    }

    @Test
    public void videoExportOverlaysTheWatermarksWithFfmpegAndLogsAFailure() throws Exception {
        File clip = new File(photos, "Movies/clip.mp4");
        clip.getParentFile().mkdirs();
        // Makes a 1-second, 64×48, solid-blue MPEG-4 clip. +faststart puts the moov header before
        // the mdat data, which the truncation step later relies on.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:s=64x48:d=1",
                "-c:v", "mpeg4", "-pix_fmt", "yuv420p", "-movflags", "+faststart", clip.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());

        device.tap("wa_start_import");
        device.tap("tv_open_video");
        device.tapItem("photo_gvPhotoGrid", 0);
        // Opens the first entry and then its first item, as with photos; here that item is the
        // clip.
        device.tapItem("photo_gvPhotoGrid", 0);
        heart();
        device.tap("img_export_icon");
        // Exporting starts from the export icon alone, with no separate save button, and shows the
        // video message.
        assertTrue(device.screen().contains(string(StringIds.watermarking_video)));
        File videos = new File(storage, "Movies/iWatermark+ Videos");
        String[] out = videos.list();
        assertEquals(1, out.length);
        // Output is named after the clip plus 14 digits, for example clip_ followed by the digits,
        // then ".mp4".
        assertTrue(out[0], out[0].matches("clip_\\d{14}\\.mp4"));
        File frame = new File(tmp.getRoot(), "frame.png");
        // Pulls the first frame of the exported video into a PNG so its pixels can be checked.
        Process first = new ProcessBuilder("ffmpeg", "-v", "error", "-i", new File(videos, out[0]).getPath(),
                "-frames:v", "1", frame.getPath()).inheritIO().start();
        assertEquals(0, first.waitFor());
        Bitmap b = BitmapFactory.decodeFile(frame.getPath());
        assertEquals(64, b.getWidth());
        int other = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            // The frame is solid blue, with a blue channel near 255, so any pixel whose blue is
            // below 128 comes from the watermark.
            for (int y = 0; y < b.getHeight(); y++) if (Color.blue(b.getPixel(x, y)) < 128) other++;
        }
        assertTrue("watermark pixels: " + other, other > 0);

        // the clip is cut short after its header when it is exported again: the phone still reads its
        // track, ffmpeg fails
        device.tap("btnStayOn");
        byte[] bytes = Files.readAllBytes(clip.toPath());
        // ISO-8859-1 maps each byte to one char, so indexOf gives a byte offset. If "mdat" starts
        // at byte 1000, the clip keeps 1004 bytes. That is its header but no frame data, because
        // faststart put the header first.
        Files.write(clip.toPath(), Arrays.copyOf(bytes, new String(bytes, "ISO-8859-1").indexOf("mdat") + 4));
        device.tap("img_export_icon");
        assertTrue(device.screen().contains(string(StringIds.exportvideomessage4)));
        String log = new String(Files.readAllBytes(new File(videos, "error_log").toPath()));
        // The failure is both shown on screen and appended to error_log in the output folder.
        assertTrue(log, log.contains("Command execution failed with rc="));
    }

    /**
     * A fixed screen size and density make the preview size, and so the scale from preview to
     * video, the same on every run.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-420dpi")
    public void videoExportCarriesANewGraphicWhereThePreviewShowsIt() throws Exception {
        File clip = new File(photos, "Movies/clip.mp4");
        clip.getParentFile().mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=skyblue:s=320x240:d=1",
                "-c:v", "mpeg4", "-pix_fmt", "yuv420p", clip.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        File logo = new File(photos, "Pictures/logo.png");
        logo.getParentFile().mkdirs();
        // A 300×200 white picture with a black bar from (50, 80) to (250, 120), made into a new
        // graphic watermark below.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        new android.graphics.Canvas(picture).drawRect(50, 80, 250, 120, new android.graphics.Paint());
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(logo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, o);
        }

        device.tap("wa_start_import");
        device.tap("tv_open_video");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        device.tap("Graphic");
        device.tap("btn_select");
        device.answer(logo);
        device.type("et_name", "Brand");
        device.tap("tv_done");
        // The static lists were cleared in setup, so the new graphic is at index 0.
        View graphic = WatermarkActivity.imageWatermarks.get(0);
        View photo = device.find("wm_imgPhoto");
        device.tap("img_export_icon");
        File videos = new File(storage, "Movies/iWatermark+ Videos");
        File frame = new File(tmp.getRoot(), "frame.png");
        // Only one export was made, so the folder holds a single video.
        Process first = new ProcessBuilder("ffmpeg", "-v", "error", "-i", new File(videos, videos.list()[0]).getPath(),
                "-frames:v", "1", frame.getPath()).inheritIO().start();
        assertEquals(0, first.waitFor());
        Bitmap b = BitmapFactory.decodeFile(frame.getPath());
        // the graphic's dark bar on the preview is dark in the video frame at the same place
        assertTrue(GraphicsJobsTest.keptIn(b, graphic, b.getWidth() / (float) photo.getWidth()) > 0.8f);
    }
}
