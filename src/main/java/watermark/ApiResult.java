package watermark;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Outcome of one WM Cloud call: whether it worked, the data the server sent back (a token, an id,
 * a name or the text of a JSON array) or the message to show when it did not.
 */
public class ApiResult {
    public boolean success = false;
    public String errorMessage = "";
    public String resultData = "";

    /**
     * Fills this result from a reply body. A JSON array is kept whole; an object carrying "error"
     * is a failure; otherwise the value under key is the data (the whole object when key is null).
     */
    public void read(String response, String key) {
        success = false;
        if (response == null || response.isEmpty()) {
            errorMessage = "The WM Cloud server could not be reached.";
            return;
        }
        try {
            String text = response.trim();
            if (text.startsWith("[")) {
                resultData = new JSONArray(text).toString();
            } else {
                JSONObject json = new JSONObject(text);
                if (json.has("error")) {
                    errorMessage = json.getString("error");
                    return;
                }
                resultData = key == null ? json.toString() : json.getString(key);
            }
            success = true;
        } catch (Exception e) {
            errorMessage = "The WM Cloud server sent an unexpected reply.";
        }
    }
}
