// Managing the watermark list from the app's own screens: lock, duplicate and delete from a swiped
// row, reorder by dragging, select and deselect all, groups, the one-of-a-kind selection rules,
// the row buttons after a search and the long-press menu's delete.
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.drawable.ViewIds;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import device.Device;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import watermark.ColorConverter;

@RunWith(RobolectricTestRunner.class)
public class ListingJobsTest {

    /**
     * A fresh temporary folder per test holds both the fake photo library and the app's storage,
     * so watermark files written by one test are never seen by the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Device device;
    /**
     * The app's watermark folder and its user-created folder, asked of the running app; tests
     * check the .iwk4 and .png files there directly instead of trusting only what the list shows.
     */
    File wmp, userCreated;

    /**
     * The photo is written before the Device is built on that folder, so the library already holds
     * one picture; the Resize Photo test later picks it from the photo grid. The two folders are
     * read only after startApp, so they come from the started app.
     */
    @Before
    public void phone() throws Exception {
        File photos = tmp.newFolder("photos");
        StartTest.photo(new File(photos, "Camera"), "a.png", Color.RED, 1_700_000_000_000L);
        device = new Device(photos, tmp.newFolder("storage"));
        startApp();
        wmp = new File(Helper.getWmpFolder(device.app));
        userCreated = new File(Helper.getUserCreatedFolder(device.app));
    }

    /** A new process: the app's static lists start empty, then the app starts from its launcher. */
    private void startApp() throws Exception {
        // These lists and selections are static, so in one test JVM they would outlive every
        // activity; clearing them here makes a restart behave like a new process, where only what
        // the app saved to files or preferences survives.
        WatermarkActivity.bannerTexts = null;
        WatermarkActivity.colorNames.clear();
        WatermarkActivity.selectedGroupWatermarks.clear();
        WatermarkActivity.lockedWatermarks.clear();
        WatermarkListingActivity.selectedMetadata = "";
        WatermarkListingActivity.selectedStegomark = "";
        WatermarkListingActivity.selectedResizePhoto = "";
        // Each start goes through the demo pager and its get-started button, so every test and
        // every restart begins on the main screen where wa_btn_watermarks is tapped next.
        device.start("demo.DemoPagerActivity", Collections.emptyMap());
        device.tap("btn_get_started");
    }

    /**
     * Backs out until no activity is left on top, then starts again, so the assertions that follow
     * a restart see only persisted state.
     */
    private void restart() throws Exception {
        while (device.top() != null) device.back();
        startApp();
    }

    /**
     * Looked up again on each call because the top activity changes after a restart or a screen
     * switch; a held reference would point at a finished activity.
     */
    private ListView list() {
        return device.top().findViewById(ViewIds.wm_lvWaterMarks);
    }

    /** The shown row with this title, scrolled into view. */
    private View row(String title) {
        // The adapter position comes from titles(), but a ListView only has child views for
        // visible rows. An off-screen row is first scrolled to with setSelection and laid out by
        // settle. The child index is the position minus the first visible one: position 12 with
        // row 10 first gives child 2. The title assertion then checks that the recycled view
        // really shows that row.
        int at = titles().indexOf(title);
        if (at < 0) throw new AssertionError("no row " + title + " in " + titles());
        if (at < list().getFirstVisiblePosition() || at > list().getLastVisiblePosition()) {
            list().setSelection(at);
            device.settle();
        }
        View row = list().getChildAt(at - list().getFirstVisiblePosition());
        assertEquals(title, ((TextView) row.findViewById(ViewIds.watermark_item_title)).getText().toString());
        return row;
    }

    /** The titles of the list's rows, top to bottom: each listed file's name without its extension. */
    private List<String> titles() {
        // Each list item is a file name string; cutting at the last dot turns "Signed 2.iwk4" into
        // "Signed 2". An item with no dot would make substring(0, -1) throw.
        List<String> t = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++) {
            String file = (String) list().getItemAtPosition(i);
            t.add(file.substring(0, file.lastIndexOf('.')));
        }
        return t;
    }

    private boolean selected(String title) {
        // Selection is read from the check mark's content description, not from its image; any
        // description other than "Selected watermark" counts as not selected.
        return row(title).findViewById(ViewIds.img_check_mark).getContentDescription().toString().equals("Selected watermark");
    }

    /**
     * Clicks a view inside the row and lets the UI settle so the adapter's change is drawn before
     * the next assertion; tapping swap_layout_id is how tests toggle a row's selection.
     */
    private void tapIn(String title, int id) {
        row(title).findViewById(id).performClick();
        device.settle();
    }

    /** Swipes a row to the left, as a finger does, so that its hidden buttons show. */
    private void swipe(String title) {
        // The drag starts at 80% of the row's width and moves 40 px left every 20 ms for ten
        // steps, then lifts at 400 px left of the start at 220 ms. On a 1000 px row that is down
        // at 800, moves to 760 down to 400, up at 400. All events share the same down time t.
        View v = row(title).findViewById(ViewIds.swap_layout_id);
        float x = v.getWidth() * 0.8f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x - 400, y, 0));
        device.settle();
        // Only the swiped row should show its hidden buttons; seeing the lock button proves the
        // swipe opened this row.
        assertTrue(row(title).findViewById(ViewIds.btn_lock_watermark).isShown());
    }

    /** Taps the shown view with this text (or its clickable parent). */
    private void tapText(String text) {
        // Searches the whole window, so it also finds buttons and dialog texts that have no id
        // known to the test.
        View v = findText(device.top().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " on the screen");
        // A plain text label often is not clickable itself and performClick returns false; then
        // its direct parent gets the click. Only one level up is tried.
        if (!v.performClick()) ((View) v.getParent()).performClick();
        device.settle();
    }

    private static View findText(View v, String text) {
        // A hidden view cuts off its whole subtree, so text on closed menus or inactive bars is
        // never matched; the search is depth first and the first match wins.
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private String toast() {
        // String.valueOf turns a missing toast (null) into the text "null", so an assertion fails
        // with a readable message instead of comparing against null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private String count() {
        TextView c = (TextView) device.find("tv_watermark_count");
        // A hidden count badge reads as "", which is how tests express that no watermark is
        // selected.
        return c.isShown() ? c.getText().toString() : "";
    }

    /** From the main screen: list, create, text; name, text and Done twice. */
    private void newTextWatermark(String name, String text) {
        // Two tv_done taps follow the typing; the tests that call this next tap wa_btn_watermarks,
        // so they rely on ending on the main screen.
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        device.tap("tv_text_watermark");
        device.type("et_wm_name", name);
        device.type("et_wm_text", text);
        device.tap("tv_done");
        device.tap("tv_done");
    }

    /** The app is closed after each test, as the phone ends it, so its watermarks do not stay for the next. */
    @After
    public void close() {
        // At most five backs, unlike restart's open-ended loop, so a screen that never closes
        // cannot hang the test teardown.
        for (int i = 0; i < 5 && device.top() != null; i++) device.back();
    }

    /**
     * A locked row flips its button to "Unlock" and disables its check mark and title, while the
     * settings icon still shows. Swipe buttons stay hidden on rows that were not swiped. Both
     * locking and unlocking must survive a restart.
     */
    @Test
    public void lockShowsOnTheRowAndTheWatermarkStaysLockedAfterARestart() throws Exception {
        device.tap("wa_btn_watermarks");
        swipe("Heart");
        tapIn("Heart", ViewIds.btn_lock_watermark);
        View heart = row("Heart");
        assertEquals("Unlock", ((TextView) heart.findViewById(ViewIds.btn_lock_watermark)).getText().toString());
        assertFalse(heart.findViewById(ViewIds.img_check_mark).isEnabled());
        assertFalse(heart.findViewById(ViewIds.watermark_item_title).isEnabled());
        assertTrue(heart.findViewById(ViewIds.img_watermark_settings).isShown());
        assertFalse(row("Approved").findViewById(ViewIds.btn_lock_watermark).isShown());
        assertEquals("Lock", ((TextView) row("Approved").findViewById(ViewIds.btn_lock_watermark)).getText().toString());
        device.tap("tv_done");
        assertEquals("1", count());

        restart();
        device.tap("wa_btn_watermarks");
        assertEquals("Unlock", ((TextView) row("Heart").findViewById(ViewIds.btn_lock_watermark)).getText().toString());
        assertFalse(row("Heart").findViewById(ViewIds.img_check_mark).isEnabled());
        swipe("Heart");
        tapIn("Heart", ViewIds.btn_lock_watermark);
        assertEquals("Lock", ((TextView) row("Heart").findViewById(ViewIds.btn_lock_watermark)).getText().toString());
        restart();
        device.tap("wa_btn_watermarks");
        assertTrue(row("Heart").findViewById(ViewIds.img_check_mark).isEnabled());
    }

    /**
     * Copies are numbered from the base name, so copying "Signed 2" gives "Signed 3", not "Signed
     * 2 2". Each copy goes to the top of the list and is selected. A text copy gets its own .iwk4
     * with the new Name and the same text, plus a preview png. An image copy's png has the same
     * bytes, and the original loses its selection.
     */
    @Test
    public void duplicateMakesANumberedCopyWithItsFiles() throws Exception {
        newTextWatermark("Signed", "Photo by Ann");
        device.tap("wa_btn_watermarks");
        swipe("Signed");
        tapIn("Signed", ViewIds.btn_duplicate_watermark);
        assertEquals("Signed 2", titles().get(0));
        File copy = new File(wmp, "Signed 2.iwk4");
        assertEquals("text", ColorConverter.readXmlValue(copy.getPath(), "WMType"));
        assertEquals("Signed 2", ColorConverter.readXmlValue(copy.getPath(), "Name"));
        assertEquals("Photo by Ann", ColorConverter.readXmlValue(copy.getPath(), "string_UTF8TEXT"));
        assertTrue(new File(userCreated, "Signed 2.png").exists());
        assertTrue(selected("Signed 2"));
        swipe("Signed 2");
        tapIn("Signed 2", ViewIds.btn_duplicate_watermark);
        assertEquals("Signed 3", titles().get(0));

        swipe("Heart");
        tapIn("Heart", ViewIds.btn_duplicate_watermark);
        assertEquals("Heart 2", titles().get(0));
        assertArrayEquals(Files.readAllBytes(new File(wmp, "Heart.png").toPath()), Files.readAllBytes(new File(wmp, "Heart 2.png").toPath()));
        assertTrue(selected("Heart 2"));
        assertFalse(selected("Heart"));
        device.tap("tv_done");

        restart();
        device.tap("wa_btn_watermarks");
        // The copies keep their top-of-list order after a restart, newest first.
        assertEquals(List.of("Heart 2", "Signed 3", "Signed 2"), titles().subList(0, 3));
    }

    @Test
    public void deleteRemovesItsFilesAndTheWatermarkLeavesTheListAndTheSelection() throws Exception {
        newTextWatermark("Signed", "Photo by Ann");
        assertEquals("1", count());
        device.tap("wa_btn_watermarks");
        // The row count is taken after the new watermark exists, so each delete must shrink it by
        // exactly one.
        int rows = list().getCount();
        assertTrue(selected("Signed"));
        swipe("Signed");
        tapIn("Signed", ViewIds.btn_delete_watermark);
        // Deleting a text watermark removes both its .iwk4 file and its preview png, while
        // deleting a built-in image one removes its png from the watermark folder.
        assertFalse(new File(wmp, "Signed.iwk4").exists());
        assertFalse(new File(userCreated, "Signed.png").exists());
        assertEquals(rows - 1, list().getCount());
        assertFalse(titles().contains("Signed"));
        swipe("Heart");
        tapIn("Heart", ViewIds.btn_delete_watermark);
        assertFalse(new File(wmp, "Heart.png").exists());
        device.tap("tv_done");
        // Signed was selected before it was deleted, so removing it must also drop it from the
        // selection; the badge then shows nothing.
        assertEquals("", count());

        restart();
        device.tap("wa_btn_watermarks");
        assertEquals(rows - 2, list().getCount());
        assertFalse(titles().contains("Heart"));
    }

    /**
     * The expected order is built the same way the drag moves the row: with [A, B, C, D],
     * remove(0) then add(2, A) gives [B, C, A, D].
     */
    @Test
    public void dragReordersTheRowsAndTheOrderIsKeptAfterARestart() throws Exception {
        device.tap("wa_btn_watermarks");
        List<String> before = titles();
        tapText("Organize");
        assertTrue(row(before.get(0)).findViewById(ViewIds.img_watermark_drag).isShown());
        device.dragRow("wm_lvWaterMarks", 0, "img_watermark_drag", 2);
        List<String> after = new ArrayList<>(before);
        after.add(2, after.remove(0));
        assertEquals(after, titles());
        // The bar's Done ends organize mode but stays on the listing screen. The new order is
        // saved under WMListDragKey as a JSON array of png file names, and the list reads that
        // saved order back after a restart.
        tapText("Done");
        assertTrue(device.top() instanceof WatermarkListingActivity);
        String saved = PreferenceManager.getDefaultSharedPreferences(device.app).getString("WMListDragKey", "");
        assertTrue(saved, saved.startsWith("[\"" + after.get(0) + ".png\",\"" + after.get(1) + ".png\",\"" + after.get(2) + ".png\""));
        device.tap("tv_done");

        restart();
        device.tap("wa_btn_watermarks");
        assertEquals(after, titles());
    }

    /**
     * Organize mode hides the selection marks; leaving it must restore both the tv_done button and
     * Heart's selection, along with the dragged order.
     */
    @Test
    public void organizeBarsDoneKeepsTheDraggedOrderAndBringsTheSelectionBack() throws Exception {
        device.tap("wa_btn_watermarks");
        tapIn("Heart", ViewIds.swap_layout_id);
        List<String> after = titles();
        after.add(2, after.remove(0));
        device.tap("Organize");
        assertFalse(selected("Heart"));
        device.dragRow("wm_lvWaterMarks", 0, "img_watermark_drag", 2);
        device.tap("Done");
        assertTrue(device.find("tv_done").isShown());
        assertEquals(after, titles());
        assertTrue(selected("Heart"));
    }

    /**
     * With rows selected the button reads "Deselect All". Its second tap brings back exactly the
     * earlier two selections, which the count of 2 confirms, rather than every row. One tap from a
     * fresh visit clears the selection.
     */
    @Test
    public void selectAllAndDeselectAll() throws Exception {
        device.tap("wa_btn_watermarks");
        tapIn("Heart", ViewIds.swap_layout_id);
        tapIn("Approved", ViewIds.swap_layout_id);
        assertEquals("Deselect All", ((TextView) device.find("tv_sel_dsel")).getText().toString());
        device.tap("tv_sel_dsel");
        assertFalse(selected("Heart"));
        assertFalse(selected("Approved"));
        device.tap("tv_sel_dsel");
        assertTrue(selected("Heart"));
        assertTrue(selected("Approved"));
        device.tap("tv_done");
        assertEquals("2", count());

        device.tap("wa_btn_watermarks");
        device.tap("tv_sel_dsel");
        device.tap("tv_done");
        assertEquals("", count());
    }

    /**
     * A group file has WMType "group" and lists its members as comma-separated png names in the
     * order they were selected. Toggling the group toggles each member, and this works for a group
     * with a single member too. Deleting a group removes only its own .iwk4; member files stay.
     */
    @Test
    public void aGroupOfTheSelectedWatermarksSelectsItsMembersAndAGroupOfOneToo() throws Exception {
        device.tap("wa_btn_watermarks");
        tapIn("Heart", ViewIds.swap_layout_id);
        tapIn("Approved", ViewIds.swap_layout_id);
        tapText("Group");
        device.type("et_group_wm_name", "Pair");
        tapText("Create Group");
        File pair = new File(wmp, "Pair.iwk4");
        assertEquals("group", ColorConverter.readXmlValue(pair.getPath(), "WMType"));
        assertEquals("Heart.png,Approved.png", ColorConverter.readXmlValue(pair.getPath(), "GroupMembers"));
        assertEquals("Pair", titles().get(0));
        assertTrue(selected("Pair"));
        tapIn("Pair", ViewIds.swap_layout_id);
        assertFalse(selected("Pair"));
        assertFalse(selected("Heart"));
        assertFalse(selected("Approved"));
        tapIn("Pair", ViewIds.swap_layout_id);
        assertTrue(selected("Heart"));
        assertTrue(selected("Approved"));

        tapIn("Pair", ViewIds.swap_layout_id);
        tapIn("Confidential", ViewIds.swap_layout_id);
        tapText("Group");
        device.type("et_group_wm_name", "Solo");
        tapText("Create Group");
        assertEquals("Confidential.png", ColorConverter.readXmlValue(new File(wmp, "Solo.iwk4").getPath(), "GroupMembers"));
        tapIn("Solo", ViewIds.swap_layout_id);
        assertFalse(selected("Confidential"));
        tapIn("Solo", ViewIds.swap_layout_id);
        assertTrue(selected("Confidential"));
        device.tap("tv_done");
        assertEquals("1", count());

        device.tap("wa_btn_watermarks");
        swipe("Pair");
        tapIn("Pair", ViewIds.btn_delete_watermark);
        assertFalse(pair.exists());
        assertTrue(new File(wmp, "Heart.png").exists());
    }

    @Test
    public void atMostOneMetadataStegomarkAndResizePhotoIsSelectedAndACopyTakesItsKindsPlace() throws Exception {
        device.tap("wa_btn_watermarks");
        device.tap("img_create_watermark");
        tapText("Resize Photo");
        // Resize Photo cannot be created before a photo is open, so the test first gets the toast,
        // then opens the library photo through the import screen.
        assertEquals("Resize Photo needs a photo. Please pick a photo first.", toast());
        device.back();
        device.tap("wa_btn_import");
        device.tap("tv_open_photo");
        device.tapItem("photo_gvPhotoGrid", 0);
        device.tapItem("photo_gvPhotoGrid", 0);
        for (String name : new String[]{"Meta A", "Meta B"}) {
            device.tap("wa_btn_watermarks");
            device.tap("img_create_watermark");
            tapText("Metadata");
            device.type("et_name", name);
            device.type("et_author", "Ann");
            device.tap("tv_done");
        }
        for (String name : new String[]{"Stego A", "Stego B"}) {
            device.tap("wa_btn_watermarks");
            device.tap("img_create_watermark");
            tapText("StegoMark");
            device.type("et_name", name);
            device.type("et_text", "hidden " + name);
            device.type("et_password", "pw");
            device.tap("tv_done");
        }
        for (String name : new String[]{"Size A", "Size B"}) {
            device.tap("wa_btn_watermarks");
            device.tap("img_create_watermark");
            tapText("Resize Photo");
            device.type("et_name", name);
            tapText("Done");
        }
        device.tap("wa_btn_watermarks");
        for (String kind : new String[]{"Meta", "Stego", "Size"}) {
            // Within each kind the newest one made (B) is selected. Selecting A deselects B and
            // the other way round, so at most one of each kind is selected at a time.
            assertTrue(kind, selected(kind + " B"));
            assertFalse(kind, selected(kind + " A"));
            tapIn(kind + " A", ViewIds.swap_layout_id);
            assertTrue(kind, selected(kind + " A"));
            assertFalse(kind, selected(kind + " B"));
            tapIn(kind + " A", ViewIds.swap_layout_id);
            tapIn(kind + " B", ViewIds.swap_layout_id);
            assertFalse(kind, selected(kind + " A"));
            assertTrue(kind, selected(kind + " B"));

            // a copy takes its kind's place in the selection
            swipe(kind + " A");
            tapIn(kind + " A", ViewIds.btn_duplicate_watermark);
            assertEquals(kind + " A 2", titles().get(0));
            assertEquals(kind + " A 2", ColorConverter.readXmlValue(new File(wmp, kind + " A 2.iwk4").getPath(), "Name"));
            assertEquals(kind + " A", ColorConverter.readXmlValue(new File(wmp, kind + " A.iwk4").getPath(), "Name"));
            assertTrue(kind, selected(kind + " A 2"));
            assertFalse(kind, selected(kind + " B"));
        }
        // The copies carry each kind's own fields: the metadata author, the stegomark text and the
        // resize type.
        assertEquals("Ann", ColorConverter.readXmlValue(new File(wmp, "Meta A 2.iwk4").getPath(), "Author"));
        assertEquals("hidden Stego A", ColorConverter.readXmlValue(new File(wmp, "Stego A 2.iwk4").getPath(), "Text"));
        assertEquals("resizePhoto", ColorConverter.readXmlValue(new File(wmp, "Size A 2.iwk4").getPath(), "WMType"));
        tapIn("Heart", ViewIds.swap_layout_id);
        device.tap("tv_done");
        // One selected copy per kind plus Heart gives the count 4.
        assertEquals("4", count());
    }

    /**
     * The search leaves two rows, and the test acts on the second. The locks preference must then
     * hold only that name, showing the buttons use the filtered row, not the same index in the
     * full list. Duplicate and delete likewise must touch only that watermark.
     */
    @Test
    public void afterASearchTheRowButtonsActOnTheTappedWatermark() throws Exception {
        device.tap("wa_btn_watermarks");
        device.type("et_search", "copy");
        assertEquals(2, list().getCount());
        String name = titles().get(1), other = titles().get(0);
        swipe(name);
        tapIn(name, ViewIds.btn_lock_watermark);
        assertEquals("[\"" + name + ".png\"]", device.app.getSharedPreferences("WatermarkLocks", 0).getString("lockedWaterMarks", ""));
        assertEquals("Unlock", ((TextView) row(name).findViewById(ViewIds.btn_lock_watermark)).getText().toString());
        swipe(name);
        tapIn(name, ViewIds.btn_lock_watermark);
        swipe(name);
        tapIn(name, ViewIds.btn_duplicate_watermark);
        assertTrue(new File(wmp, name + " 2.png").exists());
        assertFalse(new File(wmp, other + " 2.png").exists());
        swipe(name);
        tapIn(name, ViewIds.btn_delete_watermark);
        assertFalse(new File(wmp, name + ".png").exists());
        assertTrue(new File(wmp, other + ".png").exists());
        assertFalse(titles().contains(name));

        device.type("et_search", "heart");
        tapIn("Heart", ViewIds.swap_layout_id);
        // Settings on a found image watermark opens GraphicsWatermarkActivity with that
        // watermark's name in the intent.
        tapIn("Heart", ViewIds.img_watermark_settings);
        assertTrue(device.top() instanceof GraphicsWatermarkActivity);
        assertEquals("Heart", device.top().getIntent().getStringExtra("name"));
    }

    /**
     * The long-press menu's first item asks for confirmation: the negative answer keeps the file,
     * the positive one deletes only the pressed row of the filtered list. Clearing the search then
     * shows one row fewer than at the start.
     */
    @Test
    public void longPressMenuDeletesTheWatermarkAfterAYesAlsoAfterASearch() throws Exception {
        device.tap("wa_btn_watermarks");
        int rows = list().getCount();
        device.type("et_search", "copy");
        String name = titles().get(1), other = titles().get(0);
        device.longTapItem("wm_lvWaterMarks", 1);
        device.dialog("item 0");
        device.dialog("negative");
        assertTrue(new File(wmp, name + ".png").exists());
        device.longTapItem("wm_lvWaterMarks", 1);
        device.dialog("item 0");
        device.dialog("positive");
        assertFalse(new File(wmp, name + ".png").exists());
        assertTrue(new File(wmp, other + ".png").exists());
        assertEquals(List.of(other), titles());
        device.type("et_search", "");
        assertEquals(rows - 1, list().getCount());
    }
}
