/*
 * Keeps a Dropbox access token in the private "iw-dropbox" preferences and, on each resume,
 * initializes DropboxClientFactory with it and calls the subclass's onLinked. A token is taken
 * from Auth only while none is stored, so the first stored token stays in use on later resumes.
 * The Auth user id is also recorded whenever it differs from the stored one.
 */
package com.melrinix.iwatermarkpluslib.dropbox;

import android.app.Activity;
import android.content.SharedPreferences;

import dropbox.DropboxClientFactory;

import com.dropbox.core.android.Auth;

public abstract class DropboxBaseActivity extends Activity {

    /**
     * Reports linked from the stored token alone; neither Auth nor the client is consulted.
     */
    public boolean isLinked(){
        SharedPreferences prefs = getSharedPreferences("iw-dropbox", MODE_PRIVATE);
        String tokenStore = prefs.getString("access-token", null);
        return tokenStore != null;
    }



    @Override
    public void onResume(){
        super.onResume();

        SharedPreferences prefs = getSharedPreferences("iw-dropbox", MODE_PRIVATE);
        String tokenStore = prefs.getString("access-token", null);
        // With no stored token, one from Auth.getOAuth2Token() is saved and used. If that is null
        // too, nothing is linked and onLinked is not called on this resume.
        if (tokenStore == null) {
            String accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                prefs.edit().putString("access-token", accessToken).apply();
                linkWithToken(accessToken);
            }
        } else {
            linkWithToken(tokenStore);
        }

        String userStore = prefs.getString("user-id", null);
        String uid = Auth.getUid();
        if (uid != null && !uid.equals(userStore)) {
            prefs.edit().putString("user-id", uid).apply();
        }
    }

    /**
     * Final so each link initializes the client factory before onLinked runs; subclasses only
     * supply onLinked.
     */
    public final void linkWithToken(String accessToken){
        DropboxClientFactory.init(accessToken);
        onLinked();
    }

    public abstract void onLinked();

}
