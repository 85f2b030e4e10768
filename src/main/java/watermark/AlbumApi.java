package watermark;

import java.util.HashMap;

/**
 * WM Cloud album calls: the user's albums (a JSON array of {id, name, access, date_created}) and
 * album creation. Blocking; results go into the given ApiResult.
 */
public class AlbumApi {

    public static void getUserAlbums(String userId, String token, ApiResult result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("access_token", token);
        HttpHelper http = new HttpHelper();
        http.setParams(params);
        result.read(http.httpGet(AccountApi.serverUrl("albums")), null);
    }

    public static void createAlbum(String userId, String token, String name, String scopeId,
                                   String access, String groupId, ApiResult result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("access_token", token);
        params.put("name", name);
        params.put("scopeid", scopeId);
        params.put("access", access);
        params.put("groupid", groupId);
        HttpHelper http = new HttpHelper();
        http.setParams(params);
        result.read(http.httpPost(AccountApi.serverUrl("albums/create")), null);
    }
}
