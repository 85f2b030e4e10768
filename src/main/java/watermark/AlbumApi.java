package watermark;

/**
 * WM Cloud album calls: the user's albums (a JSON array of {id, name, access, date_created}) and
 * album creation. Blocking; results go into the given ApiResult.
 */
public class AlbumApi {

    public static void getUserAlbums(String userId, String token, ApiResult result) {
        result.read(AccountApi.request("userid", userId, "access_token", token).httpGet(AccountApi.serverUrl("albums")), null);
    }

    public static void createAlbum(String userId, String token, String name, String scopeId,
                                   String access, String groupId, ApiResult result) {
        result.read(AccountApi.request("userid", userId, "access_token", token, "name", name, "scopeid", scopeId,
                "access", access, "groupid", groupId).httpPost(AccountApi.serverUrl("albums/create")), null);
    }
}
