package watermark;

// The app's one busy dialog (a spinner with a message, shown while long work runs) and its
// one-button message alerts.

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressHelper {
    private static ProgressDialog progressDialog;

    /**
     * Shows a non-cancelable spinner with title and message, replacing any one still shown, and
     * returns it (a DialogFragment hands it back from onCreateDialog).
     */
    public static Dialog showProgress(Context context, String title, String message) {
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (title != null && !title.equals("")) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    public static void hideProgress() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // its window is already gone with the activity that showed it
            }
            progressDialog = null;
        }
    }

    public static void setMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AppUtils.showAlertDialog(context, message, title, Boolean.FALSE, listener);
    }

    public static void collectGarbage() {
        System.gc();
    }
}
