package dropbox;

import android.preference.PreferenceManager;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.melrinix.iwatermarkpluslib.MyApplication;

import java.io.File;

/**
 * Holds the one Dropbox client of the app, built from the stored OAuth2 access token. When the
 * "dropbox_folder" setting names a folder, the client is served by the Dropbox stand-in over it.
 */
public class DropboxClientFactory {

    public static DbxClientV2 client;

    public static void init(String accessToken) {
        if (client == null) {
            DbxRequestConfig.Builder requestConfig = DbxRequestConfig.newBuilder("iWatermarkPlus");
            String folder = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                    .getString(DropboxFolder.FOLDER_KEY, null);
            if (folder != null) {
                requestConfig.withHttpRequestor(new DropboxFolder(new File(folder)));
            }
            client = new DbxClientV2(requestConfig.build(), accessToken);
        }
    }

    public static DbxClientV2 getClient() {
        if (client == null) {
            throw new IllegalStateException("Dropbox client not initialized.");
        }
        return client;
    }
}
