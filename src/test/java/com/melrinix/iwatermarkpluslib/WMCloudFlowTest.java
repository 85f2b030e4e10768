package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import watermark.AccountApi;
import watermark.UserAccount;

/**
 * The WM Cloud screens against a WM Cloud server on 127.0.0.1 whose address is set through the
 * "wmcloud_server_url" preference: login, album list, album files and preview, album creation and
 * watermark upload.
 */
@RunWith(RobolectricTestRunner.class)
public class WMCloudFlowTest {
    private HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final String savedToken = WatermarkActivity.savedPath;
    private final UserAccount savedAccount = WatermarkActivity.shapeStore;
    private final ArrayList<String> savedNames = WatermarkActivity.bannerTexts;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AccountApi.SERVER_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/api").commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
        WatermarkActivity.savedPath = savedToken;
        WatermarkActivity.shapeStore = savedAccount;
        WatermarkActivity.bannerTexts = savedNames;
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        String text = body.toString("ISO-8859-1");
        Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
        q.putAll(form(text.contains("Content-Disposition") ? null : text));
        requests.add(exchange.getRequestMethod() + " " + path + " " + q + " " + (text.contains("Content-Disposition") ? text : ""));
        String reply;
        if (path.equals("/api/token")) {
            reply = "pw".equals(q.get("password")) ? "{\"access_token\":\"tok-123\"}" : "{\"error\":\"Wrong email or password\"}";
        } else if (path.equals("/api/files/upload")) {
            reply = text.contains("tok-123") ? "{\"id\":\"99\"}" : "{\"error\":\"Invalid token\"}";
        } else if (!"tok-123".equals(q.get("access_token"))) {
            reply = "{\"error\":\"Invalid token\"}";
        } else if (path.equals("/api/userid")) {
            reply = "{\"userid\":\"u42\"}";
        } else if (path.equals("/api/displayname")) {
            reply = "{\"displayname\":\"Alice\"}";
        } else if (path.equals("/api/albums")) {
            reply = "[{\"id\":\"11\",\"name\":\"Logos\",\"access\":1,\"date_created\":\"2024-03-05 10:20:30\"},"
                    + "{\"id\":\"12\",\"name\":\"Private\",\"access\":2,\"date_created\":\"2024-04-06 11:00:00\"},"
                    + "{\"id\":\"13\",\"name\":\"Third\",\"access\":1,\"date_created\":\"2024-05-07 12:00:00\"}]";
        } else if (path.equals("/api/albums/create")) {
            reply = "{\"id\":\"20\"}";
        } else if (path.equals("/api/files")) {
            reply = "[{\"name\":\"logo.png\",\"id\":\"2\",\"thumb_size\":120,\"urlfull\":\"http://127.0.0.1:1/logo.png\"},"
                    + "{\"name\":\"logo.iwk4\",\"id\":\"1\",\"uploadeddate\":\"2024-03-06 09:00:00\",\"file_size\":1536,\"urlfull\":\"http://127.0.0.1:1/logo.iwk4\",\"access\":1},"
                    + "{\"name\":\"sign.iwk4\",\"id\":\"3\",\"uploadeddate\":\"2024-03-07 09:00:00\",\"file_size\":2048,\"urlfull\":\"http://127.0.0.1:1/sign.iwk4\",\"access\":1},"
                    + "{\"name\":\"sign.png\",\"id\":\"4\",\"thumb_size\":100,\"urlfull\":\"http://127.0.0.1:1/sign.png\"}]";
        } else {
            reply = "{\"error\":\"not found\"}";
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> form(String text) throws java.io.UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private static void signedIn() {
        WatermarkActivity.savedPath = "tok-123";
        WatermarkActivity.shapeStore = new UserAccount();
        WatermarkActivity.shapeStore.userId = "u42";
        WatermarkActivity.shapeStore.displayName = "Alice";
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loginFetchesTokenUserIdAndNameThenOpensHome() throws Exception {
        WatermarkActivity.shapeStore = null;
        final WMCloudLoginActivity a = Robolectric.buildActivity(WMCloudLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_email)).setText("a@b.c");
        ((EditText) a.findViewById(R.id.et_password)).setText("pw");
        a.loginClicked(null);
        await(a::isFinishing);
        assertEquals("tok-123", WatermarkActivity.savedPath);
        assertEquals("u42", WatermarkActivity.shapeStore.userId);
        assertEquals("Alice", WatermarkActivity.shapeStore.displayName);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WMCloudHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        final WMCloudLoginActivity a = Robolectric.buildActivity(WMCloudLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_email)).setText("a@b.c");
        ((EditText) a.findViewById(R.id.et_password)).setText("nope");
        a.loginClicked(null);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wrong email or password", shadowOf(dialog).getMessage().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void homeListsEveryAlbum() throws Exception {
        signedIn();
        final WMCloudHomeActivity a = Robolectric.buildActivity(WMCloudHomeActivity.class).setup().get();
        final LinearLayout albums = a.findViewById(R.id.ll_albums);
        await(() -> albums.getChildCount() > 0);
        assertEquals(3, albums.getChildCount());
        assertEquals("Logos", text(albums.getChildAt(0), R.id.tv_album_1));
        assertEquals("Third", text(albums.getChildAt(2), R.id.tv_album_1));
        assertEquals("Date: 05/03/2024", text(albums.getChildAt(0), R.id.tv_album_3));
        assertEquals("Welcome Alice", text(a.getWindow().getDecorView(), R.id.tv_welcome));
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_wmc_msg).contains("Created 3 / 2"));
        albums.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("11", next.getStringExtra("albumId"));
        assertEquals("1", next.getStringExtra("albumAccess"));
    }

    @Test
    public void albumFilesShowOneRowPerWatermarkAndOpenThePreview() throws Exception {
        signedIn();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WMCloudAlbumFilesActivity.class)
                .putExtra("albumId", "11").putExtra("albumName", "Logos").putExtra("albumAccess", "1");
        final WMCloudAlbumFilesActivity a = Robolectric.buildActivity(WMCloudAlbumFilesActivity.class, in).setup().get();
        final LinearLayout rows = a.findViewById(R.id.ll_album_files);
        await(() -> rows.getChildCount() > 0);
        assertEquals(2, rows.getChildCount());
        assertEquals("logo", text(rows.getChildAt(0), R.id.tv_album_file_1));
        assertEquals("Author: Alice (You)", text(rows.getChildAt(0), R.id.tv_album_file_2));
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_msg).startsWith("Number of Watermarks in this Album: 2."));
        assertEquals("http://127.0.0.1:1/logo.png", a.albumFiles.get(0).thumbUrl);

        rows.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        WMFilePreviewActivity p = Robolectric.buildActivity(WMFilePreviewActivity.class, next).setup().get();
        android.view.View root = p.getWindow().getDecorView();
        assertEquals("logo", text(root, R.id.tv_file_name));
        assertEquals("1.50 KB", text(root, R.id.tv_size_value));
        assertEquals("06/03/2024", text(root, R.id.tv_date_value));
        assertEquals("Alice", text(root, R.id.tv_author_name));
        assertEquals("Logos", text(root, R.id.tv_album_name));
    }

    @Test
    public void createAlbumSendsNameAndPublicAccess() throws Exception {
        signedIn();
        final WMCloudCreateAlbumActivity a = Robolectric.buildActivity(WMCloudCreateAlbumActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_name)).setText("Summer");
        ((Switch) a.findViewById(R.id.swt_public_access)).setChecked(true);
        a.createAlbumClicked(null);
        await(a::isFinishing);
        String request = requests.get(requests.size() - 1);
        assertTrue(request, request.startsWith("POST /api/albums/create"));
        assertTrue(request, request.contains("name=Summer") && request.contains("access=1") && request.contains("userid=u42"));
    }

    @Test
    public void uploadSendsTheWatermarkAndItsPreview() throws Exception {
        signedIn();
        Context c = RuntimeEnvironment.getApplication();
        File wmp = new File(c.getFilesDir(), "wmp");
        File userCreated = new File(c.getFilesDir(), "UserCreated");
        wmp.mkdirs();
        userCreated.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(wmp, "badge.iwk4"))) {
            o.write("WATERMARK-BYTES".getBytes());
        }
        try (FileOutputStream o = new FileOutputStream(new File(userCreated, "badge.png"))) {
            o.write("PNG-BYTES".getBytes());
        }
        WatermarkActivity.bannerTexts = new ArrayList<>();
        WatermarkActivity.bannerTexts.add("badge.iwk4");
        Intent in = new Intent(c, UploadWatermarkListActivity.class).putExtra("albumid", "11");
        final UploadWatermarkListActivity a = Robolectric.buildActivity(UploadWatermarkListActivity.class, in).setup().get();
        ListView list = a.findViewById(R.id.lst_upload_wm);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tv_wm_count));

        a.uploadClicked(null);
        await(() -> requests.size() >= 2 && a.progressDialog != null && !a.progressDialog.isShowing());
        String watermark = requests.get(0);
        String preview = requests.get(1);
        assertTrue(watermark, watermark.contains("filename=\"badge.iwk4\"") && watermark.contains("application/iwk4")
                && watermark.contains("WATERMARK-BYTES") && watermark.contains("tok-123"));
        assertTrue(preview, preview.contains("filename=\"badge.png\"") && preview.contains("image/PNG")
                && preview.contains("PNG-BYTES"));
    }
}
