/*
 * Signs the user in to Google with the Drive file and app-folder scopes, builds the Drive clients
 * and then hands control to a subclass through onDriveReady. Sign-in starts from the first
 * onStart, and an account that already holds both scopes skips the sign-in screen. pickFile
 * launches the Drive file picker and returns a Task that onActivityResult completes from the
 * picker's result, with pendingDriveIdSource holding it between the two. Subclasses should pick
 * files only from onDriveReady onward, because the picker comes from driveClient.
 */
package com.melrinix.iwatermarkpluslib.googledrive;

import app.drawable.StringIds;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;
import java.util.Set;

/**
 * Signs in on the first onStart, builds both Drive clients, then hands over through onDriveReady.
 * Request code 0 is used for sign-in and 1 for the file picker.
 */
public abstract class BaseGoogleDriveActivity extends Activity {
    /**
     * Both clients are null until initClients runs; pickFile uses driveClient, so it must not be
     * called earlier.
     */
    public DriveClient driveClient;
    public DriveResourceClient driveResourceClient;
    /**
     * Replaced on each pickFile call; only the most recent source is completed by
     * onActivityResult.
     */
    public TaskCompletionSource<DriveId> pendingDriveIdSource;
    public boolean signInRequested = false;

    /**
     * Getter for the {@link DriveClient}.
     */
    public DriveClient getDriveClient() {
        return driveClient;
    }

    /**
     * Getter for the {@link DriveResourceClient}.
     */
    public DriveResourceClient getDriveResourceClient() {
        return driveResourceClient;
    }

    /**
     * Both clients are bound to the application context, and onDriveReady runs only after both are
     * assigned.
     */
    public final void initClients(GoogleSignInAccount signInAccount) {
        driveClient = Drive.getDriveClient(getApplicationContext(), signInAccount);
        driveResourceClient = Drive.getDriveResourceClient(getApplicationContext(), signInAccount);
        onDriveReady();
    }

    public final Task<DriveId> pickFile(OpenFileActivityOptions openOptions) {
        pendingDriveIdSource = new TaskCompletionSource<>();
        // Captured in a final local so the continuation fails the source it was created for, even
        // if a later pickFile has replaced the field.
        final TaskCompletionSource<DriveId> source = pendingDriveIdSource;
        getDriveClient()
                .newOpenFileActivityIntentSender(openOptions)
                .continueWith(new Continuation<IntentSender, Void>() {
                    @Override
                    public Void then(Task<IntentSender> task) throws IntentSender.SendIntentException {
                        try {
                            // task.getResult throws when getting the intent sender failed; that
                            // exception is caught below and fails the returned Task instead of
                            // escaping.
                            startIntentSenderForResult(task.getResult(), 1, null, 0, 0, 0);
                        } catch (Exception e) {
                            source.setException(e);
                        }
                        return null;
                    }
                });
        // Returns before the picker opens; the DriveId arrives later through onActivityResult.
        return pendingDriveIdSource.getTask();
    }

    public Task<DriveId> pickImageFile() {
        // Only JPEG and PNG files are selectable, because the filter ORs two MIME-type matches.
        OpenFileActivityOptions openOptions = new OpenFileActivityOptions.Builder()
                .setSelectionFilter(Filters.or(Filters.eq(SearchableField.MIME_TYPE, "image/jpeg"),
                                           Filters.eq(SearchableField.MIME_TYPE, "image/png")))
                .setActivityTitle(getString(StringIds.select_file))
                .build();
        return pickFile(openOptions);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Called after the user has signed in and the Drive client has been initialized.
     */
    public abstract void onDriveReady();

    public void requestSignIn() {
        Set<Scope> requiredScopes = new HashSet<>(2);
        requiredScopes.add(Drive.SCOPE_FILE);
        requiredScopes.add(Drive.SCOPE_APPFOLDER);

        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // The previous account is reused only if it already holds both scopes; for example an
        // account with SCOPE_FILE alone goes through the sign-in screen again to add
        // SCOPE_APPFOLDER.
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
            initClients(signInAccount);
        } else {
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(Drive.SCOPE_FILE)
                            .requestScopes(Drive.SCOPE_APPFOLDER)
                            .build();

            startActivityForResult(GoogleSignIn.getClient(this, signInOptions).getSignInIntent(), 0);
        }
    }

    /**
     * Handles resolution callbacks.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception while handling a result is printed and swallowed here, so the activity
        // stays open.
        try{
            switch (requestCode) {
                case 0:
                    // A cancelled or failed sign-in closes the activity, since nothing here works
                    // without the Drive clients.
                    if (resultCode != RESULT_OK) {
                        Toast.makeText(getApplicationContext(), getString(StringIds.signin_failed) , Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    Task<GoogleSignInAccount> getAccountTask =
                            GoogleSignIn.getSignedInAccountFromIntent(data);
                    if (getAccountTask.isSuccessful()){
                        initClients(getAccountTask.getResult());
                    }else{
                        Toast.makeText(getApplicationContext(), getString(StringIds.signin_failed), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                case 1:
                    if (resultCode == RESULT_OK) {
                        // The chosen file's DriveId comes back in the result intent under the key
                        // "response_drive_id".
                        DriveId driveId = data.getParcelableExtra(
                                "response_drive_id");
                        pendingDriveIdSource.setResult((driveId));
                    } else {
                        // Any non-OK result, including a cancelled picker, fails the pending Task,
                        // so subclasses see it through their failure listener.
                        pendingDriveIdSource.setException(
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
        // Only once: onStart runs again when the sign-in or the picker returns, before its result
        // arrives, and a second sign-in would open a new picker and orphan the pending task.
        if (!signInRequested) {
            signInRequested = true;
            requestSignIn();
        }
    }
}
