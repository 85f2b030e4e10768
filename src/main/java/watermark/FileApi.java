/*
 * Lists an album's entries and uploads one file into an album on the WM Cloud server, both
 * blocking the calling thread and reporting only through the ApiResult passed in. The listing goes
 * through the shared request helper as a GET. The upload builds its multipart/form-data body by
 * hand: the text fields, then the file bytes, then the closing boundary. It then reads the reply,
 * passes it to ApiResult.read, and lets the HTTP status override a reply that looks successful.
 */
package watermark;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WM Cloud file calls: the entries of an album (a JSON array; watermark files and their PNG
 * thumbnails) and the upload of one file into an album as multipart form data. Blocking; results go
 * into the given ApiResult.
 */
public class FileApi {

    public static void getAlbumFiles(String albumId, String token, ApiResult result) {
        result.read(AccountApi.request("albumid", albumId, "access_token", token).httpGet(AccountApi.serverUrl("files")), null);
    }

    public static void uploadFile(String userid, String access_token, String albumid,
                                  String contentType, String filePath, String fileName, String type,
                                  String scopeId, String groupId, String description, String webUrl,
                                  ApiResult result) {
        // Insertion order fixes the order of the form parts; a null value is sent as an empty part
        // rather than left out.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("userid", userid);
        fields.put("access_token", access_token);
        fields.put("albumid", albumid);
        fields.put("type", type);
        fields.put("scopeid", scopeId);
        fields.put("groupid", groupId);
        fields.put("description", description);
        fields.put("weburl", webUrl);

        String boundary = "----WMCloud" + System.currentTimeMillis();
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(AccountApi.serverUrl("files/upload")).openConnection();
            con.setConnectTimeout(25000);
            con.setReadTimeout(60000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            // Chunked mode with 0 uses the default chunk size, so the body streams out without
            // being buffered and its length need not be known in advance.
            con.setChunkedStreamingMode(0);
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            con.setRequestProperty("Accept", "application/json");

            DataOutputStream out = new DataOutputStream(con.getOutputStream());
            try {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    out.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                            + (field.getValue() == null ? "" : field.getValue()) + "\r\n").getBytes("UTF-8"));
                }
                // The file part comes after all text fields; fileName and contentType are written
                // into its headers exactly as given.
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
                        + "Content-Type: " + contentType + "\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(new File(filePath));
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                // The leading CRLF ends the file bytes, and the trailing "--" marks the last
                // boundary of the body.
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }

            int status = con.getResponseCode();
            // A non-200 reply is read from the error stream, which may be null; the reply then
            // stays empty and ApiResult.read reports the server as unreachable.
            InputStream body = status == HttpURLConnection.HTTP_OK ? con.getInputStream() : con.getErrorStream();
            StringBuilder reply = new StringBuilder();
            if (body != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(body, "UTF-8"));
                String line;
                // readLine drops line breaks, which does not matter for the JSON this reply is
                // parsed as.
                while ((line = reader.readLine()) != null) {
                    reply.append(line);
                }
                reader.close();
            }
            Log.d("iWatermark+", "Upload response=" + status + " " + reply);
            result.read(reply.toString(), null);
            // A JSON body without "error" still counts as a failure off status 200: a status of
            // 500 with body {} sets success in read, which this block then undoes.
            if (result.success && status != HttpURLConnection.HTTP_OK) {
                result.success = false;
                result.errorMessage = "Upload failed (HTTP " + status + ").";
            }
        } catch (Exception e) {
            // Connection, file or encoding errors all end up as a failed result carrying the
            // exception message.
            Log.d("iWatermark+", "Upload Exception=" + e.getMessage());
            result.success = false;
            result.errorMessage = "The file could not be uploaded: " + e.getMessage();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
