package com.melrinix.iwatermarkpluslib.googledrive;

import app.drawable.StringIds;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.DriveId;

import e5.g_2;
import e5.h_2;

import java.util.HashSet;
import java.util.Set;

import k4.a_2;
import k4.b_2;
import k4.f_2;
import k4.i_2;

/**
 * Signs in on every onStart, builds both Drive clients, then hands over through onDriveReady.
 * Request code 0 is used for sign-in and 1 for the file picker.
 */
public abstract class BaseGoogleDriveActivity extends Activity {
    public b_2 driveClient;
    public f_2 driveResourceClient;
    public h_2<DriveId> pendingDriveIdSource;

    /**
     * Getter for the {@link b_2}.
     */
    public b_2 getDriveClient() {
        return driveClient;
    }

    /**
     * Getter for the {@link f_2}.
     */
    public f_2 getDriveResourceClient() {
        return driveResourceClient;
    }

    /**
     * Both clients are assigned before onDriveReady, so either getter is usable inside it.
     */
    public final void initClients(GoogleSignInAccount signInAccount) {
        driveClient = a_2.a(getApplicationContext(), signInAccount);
        driveResourceClient = a_2.b(getApplicationContext(), signInAccount);
        onDriveReady();
    }

    /**
     * Each call replaces pendingDriveIdSource. A later call orphans the task from an earlier one,
     * and only the latest returned task is completed by the request-code-1 result.
     */
    public final g_2<DriveId> pickFile(i_2 openOptions) {
        pendingDriveIdSource = new h_2<>();
        getDriveClient()
                .r(openOptions)
                .i(new e5.a_2<IntentSender, Void>() {
                    @Override
                    public Void a(g_2<IntentSender> task) throws IntentSender.SendIntentException {
                        // Request code 1 sends the picker result to the case 1 branch of
                        // onActivityResult.
                        startIntentSenderForResult(task.m(), 1, null, 0, 0, 0);
                        return null;
                    }
                });
        return pendingDriveIdSource.a();
    }

    public g_2<DriveId> pickImageFile() {
        i_2 openOptions = new i_2.a_2()
                .c(o4.a_2.b(o4.a_2.a(o4.b_2.a, "image/jpeg"),
                                           o4.a_2.a(o4.b_2.a, "image/png")))
                .b(getString(StringIds.select_file))
                .a();
        return pickFile(openOptions);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Called after the user has signed in and the Drive client has been initialized.
     */
    public abstract void onDriveReady();

    /**
     * A cached account is reused only if it has already granted both scopes. Otherwise the sign-in
     * flow is started for those scopes under request code 0.
     */
    public void requestSignIn() {
        Set<Scope> requiredScopes = new HashSet<>(2);
        requiredScopes.add(a_2.e);
        requiredScopes.add(a_2.f);

        GoogleSignInAccount signInAccount = com.google.android.gms.auth.api.signin.a_2.c(this);
        if (signInAccount != null && signInAccount.p0().containsAll(requiredScopes)) {
            initClients(signInAccount);
        } else {
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.a_2(GoogleSignInOptions.na)
                            .d(a_2.e)
                            .d(a_2.f)
                            .a();

            startActivityForResult(com.google.android.gms.auth.api.signin.a_2.a(this, signInOptions).r(), 0);
        }
    }

    /**
     * Handles resolution callbacks.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            switch (requestCode) {
                case 0:
                    // A cancelled or failed sign-in closes the activity, because no Drive client
                    // can be built.
                    if (resultCode != RESULT_OK) {
                        Toast.makeText(getApplicationContext(), getString(StringIds.signin_failed) , Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    g_2<GoogleSignInAccount> getAccountTask =
                            com.google.android.gms.auth.api.signin.a_2.d(data);
                    if (getAccountTask.p()){
                        initClients(getAccountTask.m());
                    }else{
                        Toast.makeText(getApplicationContext(), getString(StringIds.signin_failed), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                case 1:
                    // Resolving or failing the source completes the task returned by pickFile,
                    // which runs the subclass's success or failure listener.
                    if (resultCode == RESULT_OK) {
                        DriveId driveId = data.getParcelableExtra(
                                "response_drive_id");
                        pendingDriveIdSource.c((driveId));
                    } else {
                        pendingDriveIdSource.b(
                                new RuntimeException("Unable to open file"));
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every onStart, so returning to the activity signs in again and calls
        // onDriveReady again.
        requestSignIn();
    }
}
