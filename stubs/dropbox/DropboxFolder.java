package dropbox;

import com.dropbox.core.http.HttpRequestor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A stand-in for the Dropbox service: it answers the Dropbox API calls that the app's
 * dropbox-core-sdk client makes (list a folder, download a file) from a folder of this machine,
 * in Dropbox's JSON. The client is handed this as its HTTP requestor when the "dropbox_folder"
 * setting names the folder. Any bearer token is taken, as the sign-in side is not rebuilt.
 */
public class DropboxFolder extends HttpRequestor {

    /** Default shared preference naming the folder served as the Dropbox account. */
    public static final String FOLDER_KEY = "dropbox_folder";

    private final File root;

    public DropboxFolder(File root) {
        this.root = root;
    }

    @Override
    public Response doGet(String url, Iterable<Header> headers) {
        return error(400, "unsupported", url);
    }

    @Override
    public Uploader startPut(String url, Iterable<Header> headers) {
        return startPost(url, headers);
    }

    @Override
    public Uploader startPost(final String url, final Iterable<Header> headers) {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        return new Uploader() {
            public OutputStream getBody() {
                return body;
            }

            public void close() {
            }

            public void abort() {
            }

            public Response finish() {
                Map<String, String> h = new HashMap<>();
                for (Header header : headers) h.put(header.getKey(), header.getValue());
                String auth = h.get("Authorization");
                // Dropbox answers a rejected token with status 401 and a JSON error body; this
                // gives a plain-text body instead.
                if (auth == null || auth.trim().equals("Bearer")) return error(401, "invalid_access_token", "");
                try {
                    String arg = h.containsKey("Dropbox-API-Arg") ? h.get("Dropbox-API-Arg") : body.toString("UTF-8");
                    return answer(url.substring(url.indexOf("/2/") + 3), new JSONObject(arg.isEmpty() ? "{}" : arg));
                } catch (Exception e) {
                    return error(400, "bad_request", String.valueOf(e.getMessage()));
                }
            }
        };
    }

    private Response answer(String endpoint, JSONObject arg) throws Exception {
        // Only slash paths are looked up: an "id:" path, which Dropbox accepts, is taken here as a
        // file name and so is mostly not found.
        File file = find(arg.optString("path"));
        if (endpoint.equals("files/list_folder")) {
            // A path naming a file gets path/not_found here, where Dropbox reports
            // path/not_folder.
            if (file == null || !file.isDirectory()) return notFound();
            JSONArray entries = new JSONArray();
            File[] children = file.listFiles();
            Arrays.sort(children);
            for (File child : children) entries.put(metadata(child, true));
            return json(new JSONObject().put("entries", entries).put("cursor", "end").put("has_more", false));
        }
        if (endpoint.equals("files/download")) {
            // A folder path gets path/not_found here, where Dropbox reports path/not_file.
            if (file == null || !file.isFile()) return notFound();
            Map<String, List<String>> headers = new HashMap<>();
            headers.put("Dropbox-API-Result", Collections.singletonList(metadata(file, false).toString()));
            headers.put("Content-Type", Collections.singletonList("application/octet-stream"));
            return new Response(200, new ByteArrayInputStream(Files.readAllBytes(file.toPath())), headers);
        }
        return error(400, "unsupported", endpoint);
    }

    /** The file at a Dropbox path ("" is the root), matched without regard to case as Dropbox does. */
    private File find(String path) {
        File file = root;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            File match = null;
            File[] children = file.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                if (children[i].getName().equalsIgnoreCase(part)) match = children[i];
            }
            if (match == null) return null;
            file = match;
        }
        return file;
    }

    private JSONObject metadata(File file, boolean tagged) throws Exception {
        String path = root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        JSONObject m = new JSONObject();
        if (tagged) m.put(".tag", file.isDirectory() ? "folder" : "file");
        m.put("name", file.getName()).put("path_lower", "/" + path.toLowerCase()).put("path_display", "/" + path)
                .put("id", "id:" + Integer.toHexString(path.hashCode()));
        if (file.isFile()) {
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            time.setTimeZone(TimeZone.getTimeZone("UTC"));
            String modified = time.format(new Date(file.lastModified()));
            m.put("client_modified", modified).put("server_modified", modified)
                    .put("rev", String.format("%016x", file.lastModified())).put("size", file.length());
        }
        return m;
    }

    private static Response notFound() {
        return error(409, "path/not_found/", "{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}");
    }

    private static Response error(int status, String summary, String error) {
        String body = status == 409 ? "{\"error_summary\":\"" + summary + "\",\"error\":" + error + "}" : summary + " " + error;
        return new Response(status, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), new HashMap<String, List<String>>());
    }

    private static Response json(JSONObject o) {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Content-Type", Collections.singletonList("application/json"));
        return new Response(200, new ByteArrayInputStream(o.toString().getBytes(StandardCharsets.UTF_8)), headers);
    }
}
