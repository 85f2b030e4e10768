package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.v2.DbxClientV2;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.OpenFileActivity;
import com.melrinix.iwatermarkpluslib.googledrive.RetrieveContentsWithProgressDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.watermark.PhotoQueue;
import dropbox.DropboxClientFactory;

/**
 * Photo import from Google Drive (through the Drive stand-in picker, on a device file) and from
 * Dropbox (with canned Dropbox API replies), each ending as the only PhotoQueue entry.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudImportTest {

    @After
    public void reset() {
        PhotoQueue.clear();
        DropboxClientFactory.client = null;
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    @Test
    public void driveImportCopiesThePickedFile() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        File picked = new File(c.getCacheDir(), "holiday.jpg");
        try (FileOutputStream o = new FileOutputStream(picked)) { o.write("JPEG-DATA-123".getBytes()); }

        final RetrieveContentsWithProgressDialogActivity a =
                Robolectric.buildActivity(RetrieveContentsWithProgressDialogActivity.class).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(0, signIn.requestCode);

        a.initClients(GoogleSignIn.getAccountForScopes(a, Drive.SCOPE_FILE, Drive.SCOPE_APPFOLDER));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(1, picker.requestCode);
        assertEquals(OpenFileActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertArrayEquals(new String[]{"image/jpeg", "image/png"}, picker.intent.getStringArrayExtra("mime_types"));

        a.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("response_drive_id", new DriveId(Uri.fromFile(picked).toString())));
        await(() -> a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, PhotoQueue.getCount());
        assertEquals("holiday.jpg", PhotoQueue.getCurrent().title);
        assertEquals("JPEG-DATA-123", new String(Files.readAllBytes(new File(PhotoQueue.getCurrent().getCaption()).toPath())));
        assertEquals(100, a.progressBar.getProgress());
    }

    @Test
    public void drivePickerStandInAnswersWithTheChosenDocument() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), OpenFileActivity.class)
                .putExtra("title", "Select a photo").putExtra("mime_types", new String[]{"image/jpeg", "image/png"});
        OpenFileActivity p = Robolectric.buildActivity(OpenFileActivity.class, in).setup().get();
        ShadowActivity.IntentForResult chooser = shadowOf(p).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(p).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/7")));
        assertTrue(p.isFinishing());
        DriveId id = shadowOf(p).getResultIntent().getParcelableExtra("response_drive_id");
        assertEquals("content://docs/7", id.uri);
    }

    /** Canned Dropbox API replies. */
    static class FakeDropbox extends HttpRequestor {
        @Override
        public Response doGet(String url, Iterable<Header> headers) { throw new UnsupportedOperationException(url); }

        @Override
        public Uploader startPost(final String url, Iterable<Header> headers) {
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            return new Uploader() {
                public OutputStream getBody() { return body; }
                public void close() {}
                public void abort() {}
                public Response finish() {
                    Map<String, List<String>> h = new HashMap<>();
                    if (url.endsWith("/files/list_folder")) {
                        String json = "{\"entries\":[{\".tag\":\"file\",\"name\":\"b.png\",\"path_lower\":\"/b.png\",\"path_display\":\"/b.png\",\"id\":\"id:2\",\"client_modified\":\"2024-01-01T00:00:00Z\",\"server_modified\":\"2024-01-01T00:00:00Z\",\"rev\":\"0123456789abcdef\",\"size\":4},"
                                + "{\".tag\":\"file\",\"name\":\"notes.txt\",\"path_lower\":\"/notes.txt\",\"id\":\"id:3\",\"client_modified\":\"2024-01-01T00:00:00Z\",\"server_modified\":\"2024-01-01T00:00:00Z\",\"rev\":\"0123456789abcdef\",\"size\":4},"
                                + "{\".tag\":\"folder\",\"name\":\"Photos\",\"path_lower\":\"/photos\",\"path_display\":\"/Photos\",\"id\":\"id:1\"}],\"cursor\":\"c1\",\"has_more\":false}";
                        return new Response(200, new ByteArrayInputStream(json.getBytes()), h);
                    }
                    if (url.endsWith("/files/download")) {
                        h.put("Dropbox-API-Result", Collections.singletonList("{\"name\":\"b.png\",\"path_lower\":\"/b.png\",\"id\":\"id:2\",\"client_modified\":\"2024-01-01T00:00:00Z\",\"server_modified\":\"2024-01-01T00:00:00Z\",\"rev\":\"0123456789abcdef\",\"size\":4}"));
                        h.put("Content-Type", Collections.singletonList("application/octet-stream"));
                        return new Response(200, new ByteArrayInputStream("PNG!".getBytes()), h);
                    }
                    return new Response(404, new ByteArrayInputStream(new byte[0]), h);
                }
            };
        }

        @Override
        public Uploader startPut(String url, Iterable<Header> headers) { throw new UnsupportedOperationException(url); }
    }

    @Test
    public void dropboxListsFoldersAndImagesAndImportsOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("iw-dropbox", Context.MODE_PRIVATE).edit().putString("access-token", "dbtok").commit();
        DropboxClientFactory.client = new DbxClientV2(
                DbxRequestConfig.newBuilder("test").withHttpRequestor(new FakeDropbox()).build(), "dbtok");
        final DropboxUserActivity a = Robolectric.buildActivity(DropboxUserActivity.class).setup().get();
        final ListView list = a.findViewById(app.drawable.ViewIds.dropBoxListView);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Photos", a.entries.get(0).getFamilyName());
        assertTrue(a.entries.get(0).isBold());
        assertEquals("b.png", a.entries.get(1).getFamilyName());
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        await(() -> a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("b.png", PhotoQueue.getCurrent().title);
        assertEquals("PNG!", new String(Files.readAllBytes(new File(PhotoQueue.getCurrent().getCaption()).toPath())));
    }

    @Test
    public void dropboxWithoutTokenStartsSignInAndFinishesWhenNoneCame() throws Exception {
        org.robolectric.android.controller.ActivityController<DropboxUserActivity> ctl = Robolectric.buildActivity(DropboxUserActivity.class).setup();
        DropboxUserActivity a = ctl.get();
        Intent auth = shadowOf(a).getNextStartedActivity();
        assertEquals("com.dropbox.core.android.AuthActivity", auth.getComponent().getClassName());
        assertFalse(a.isFinishing());
        ctl.pause().resume();
        assertTrue(a.isFinishing());
    }
}
