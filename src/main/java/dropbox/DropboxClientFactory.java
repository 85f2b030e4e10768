package dropbox;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds the one Dropbox client of the app, built from the stored OAuth2 access token.
 */
public class DropboxClientFactory {

    public static DbxClientV2 client;

    public static void init(String accessToken) {
        if (client == null) {
            DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("iWatermarkPlus").build();
            client = new DbxClientV2(requestConfig, accessToken);
        }
    }

    public static DbxClientV2 getClient() {
        if (client == null) {
            throw new IllegalStateException("Dropbox client not initialized.");
        }
        return client;
    }
}
