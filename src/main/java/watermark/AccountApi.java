package watermark;

import android.content.Context;
import android.preference.PreferenceManager;

import com.melrinix.iwatermarkpluslib.MyApplication;
import com.melrinix.iwatermarkpluslib.R;

import java.util.HashMap;

/**
 * WM Cloud account calls: sign-in token, user id and display name. Each call blocks, so it runs on
 * a worker thread, and reports through the ApiResult it is given instead of throwing.
 */
public class AccountApi {

    /**
     * Preference (default shared preferences) that overrides the server address of the
     * wmcloud_server_url string resource.
     */
    public static final String SERVER_URL_KEY = "wmcloud_server_url";

    /**
     * The address of an endpoint on the configured WM Cloud server.
     */
    public static String serverUrl(String path) {
        Context context = MyApplication.getInstance();
        String base = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SERVER_URL_KEY, context.getString(R.string.wmcloud_server_url));
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    /** A request carrying the given parameters, named and valued in turn. */
    static HttpHelper request(String... namesAndValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        HttpHelper http = new HttpHelper();
        http.setParams(params);
        return http;
    }

    public static void getToken(String email, String password, ApiResult result) {
        result.read(request("email", email, "password", password).httpPost(serverUrl("token")), "access_token");
    }

    public static void getUserId(String email, String token, ApiResult result) {
        result.read(request("email", email, "access_token", token).httpGet(serverUrl("userid")), "userid");
    }

    public static void getUserDisplayName(String userId, String token, ApiResult result) {
        result.read(request("userid", userId, "access_token", token).httpGet(serverUrl("displayname")), "displayname");
    }
}
