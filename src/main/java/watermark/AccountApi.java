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

    public static void getToken(String email, String password, ApiResult result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        HttpHelper http = new HttpHelper();
        http.setParams(params);
        result.read(http.httpPost(serverUrl("token")), "access_token");
    }

    public static void getUserId(String email, String token, ApiResult result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("access_token", token);
        HttpHelper http = new HttpHelper();
        http.setParams(params);
        result.read(http.httpGet(serverUrl("userid")), "userid");
    }

    public static void getUserDisplayName(String userId, String token, ApiResult result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("access_token", token);
        HttpHelper http = new HttpHelper();
        http.setParams(params);
        result.read(http.httpGet(serverUrl("displayname")), "displayname");
    }
}
