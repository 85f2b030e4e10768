/*
 * Runs an HTTP server on the loopback address that keeps accounts, sign-in tokens, albums and file
 * records in memory, and answers every path under /api/ through the synchronized handle method.
 * handle merges the query string with the body, read as multipart fields (a part with a filename
 * becomes the upload) or as a URL-encoded form. It then serves paths under content/ as raw files
 * from the folder and passes other paths to answer, whose JSON result or error object goes back
 * with status 200. A token from the token path, checked against the account's password, must come
 * with every other call and names the account. One counter, nextId, numbers user ids, albums and
 * uploads alike, so they all draw from a single sequence.
 */
package wmcloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A stand-in for the WM Cloud server: an HTTP server on this machine that keeps accounts, sign-in
 * tokens, albums and uploaded files, and answers the app's calls (watermark.AccountApi, AlbumApi,
 * FileApi) under /api in the JSON the screens read. Uploaded files are kept in a folder and served
 * back under /api/content/. Point the app at it with the "wmcloud_server_url" preference.
 * <p>
 * Run alone: {@code stubs/wmcloud/start PORT FOLDER EMAIL:PASSWORD:NAME ...}
 */
public class WMCloudServer {

    private final HttpServer server;
    private final File folder;
    private final Map<String, String[]> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JSONObject> albums = new ArrayList<>();
    private final List<JSONObject> files = new ArrayList<>();
    private int nextId = 1;

    public WMCloudServer(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** The address the app's "wmcloud_server_url" preference takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public synchronized void addAccount(String email, String password, String displayName) {
        accounts.put(email, new String[]{password, "u" + nextId++, displayName});
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
        byte[] upload = null;
        String uploadName = null;
        if (type != null && type.startsWith("multipart/form-data")) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                int blank = part.indexOf("\r\n\r\n");
                if (blank < 0) continue;
                String head = part.substring(0, blank);
                String value = part.substring(blank + 4, part.length() - 2);
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    uploadName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    upload = value.getBytes(StandardCharsets.ISO_8859_1);
                } else {
                    q.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            q.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        if (path.startsWith("content/")) {
            File file = new File(folder, path.substring("content/".length()));
            if (!file.isFile()) {
                reply(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
            return;
        }
        Object answer;
        try {
            answer = answer(path, q, uploadName, upload);
        } catch (Exception e) {
            answer = error(e.getMessage());
        }
        reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Object answer(String path, Map<String, String> q, String uploadName, byte[] upload) throws Exception {
        if (path.equals("token")) {
            String[] account = accounts.get(q.get("email"));
            if (account == null || !account[0].equals(q.get("password"))) return error("Wrong email or password");
            String token = UUID.randomUUID().toString();
            tokens.put(token, q.get("email"));
            return new JSONObject().put("access_token", token);
        }
        String email = tokens.get(q.get("access_token"));
        if (email == null) return error("Invalid token");
        String[] account = accounts.get(email);
        String userId = account[1];
        switch (path) {
            case "userid":
                if (!email.equals(q.get("email"))) return error("Unknown user");
                return new JSONObject().put("userid", userId);
            case "displayname":
                if (!userId.equals(q.get("userid"))) return error("Unknown user");
                return new JSONObject().put("displayname", account[2]);
            case "albums": {
                JSONArray mine = new JSONArray();
                for (JSONObject album : albums) if (album.getString("userid").equals(userId)) mine.put(album);
                return mine;
            }
            case "albums/create": {
                if (q.getOrDefault("name", "").isEmpty()) return error("The album needs a name");
                JSONObject album = new JSONObject().put("id", String.valueOf(nextId++)).put("userid", userId)
                        .put("name", q.get("name")).put("access", Integer.parseInt(q.get("access")))
                        .put("date_created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                albums.add(album);
                return new JSONObject().put("id", album.getString("id"));
            }
            case "files": {
                JSONArray inAlbum = new JSONArray();
                for (JSONObject file : files) if (file.getString("albumid").equals(q.get("albumid"))) inAlbum.put(file);
                return inAlbum;
            }
            case "files/upload": {
                JSONObject album = null;
                for (JSONObject a : albums) if (a.getString("id").equals(q.get("albumid"))) album = a;
                if (album == null || !album.getString("userid").equals(userId)) return error("No such album");
                if (upload == null) return error("No file");
                String id = String.valueOf(nextId++);
                File stored = new File(folder, id + "/" + uploadName);
                stored.getParentFile().mkdirs();
                Files.write(stored.toPath(), upload);
                JSONObject file = new JSONObject().put("id", id).put("albumid", album.getString("id"))
                        .put("name", uploadName).put("urlfull", url() + "/content/" + id + "/" + uploadName)
                        .put("access", album.getInt("access")).put("file_size", upload.length)
                        .put("thumb_size", upload.length)
                        .put("uploadeddate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                files.add(file);
                return new JSONObject().put("id", id);
            }
            default:
                return error("not found");
        }
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("error", String.valueOf(message));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        WMCloudServer server = new WMCloudServer(Integer.parseInt(args[0]), new File(args[1]));
        for (int i = 2; i < args.length; i++) {
            String[] account = args[i].split(":", 3);
            server.addAccount(account[0], account[1], account[2]);
        }
        System.out.println("WM Cloud stand-in at " + server.url());
    }
}
