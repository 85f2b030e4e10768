/*
 * Static helpers for the app's screens: a one-button alert dialog, animated hiding and showing of
 * a view, an MD5 hex digest, a connectivity check, two HTML message bodies, and storage of a
 * UserAccount. The storage pair uses Java object serialization to the app-private file "userInfo".
 * loadUserInfo gives back its result by assigning the static WatermarkActivity.shapeStore, while
 * saveUserInfo writes the account it is passed. Both catch every exception, log it and return
 * false, so callers learn of a failure only through the boolean.
 */
package watermark;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melrinix.iwatermarkpluslib.WatermarkActivity;

import com.melrinix.iwatermarkpluslib.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {
    /**
     * A null cancelable counts as false, so back or an outside tap cannot dismiss the dialog. A
     * null or empty title leaves the title out. The only button is the positive one, labelled from
     * R.string.ok, and it reports clicks to listener.
     */
    public static void showAlertDialog(Context context, String message, String title, Boolean cancelable, DialogInterface.OnClickListener listener){
        Boolean isCancelable = Boolean.FALSE;
        if(cancelable!=null){
            isCancelable = cancelable.booleanValue();
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        if(title!=null && !title.equals("")) {
            alertDialog.setTitle(title);
        }
        alertDialog.setMessage(message);

        alertDialog.setCancelable(isCancelable);

        alertDialog.setPositiveButton(context.getResources().getString(R.string.ok),
                listener);

        alertDialog.show();
    }

    /**
     * The view stays VISIBLE while the animation from resId plays. It is set to GONE only in
     * onAnimationEnd, so it gives up its layout space after the fade and not before.
     */
    public static void fadeOutView(final Context context, final View view, int resId) {
        Animation fadeOutAnim = AnimationUtils.loadAnimation(context,resId);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(fadeOutAnim);
    }

    public static void fadeInView(final Context context, final View view, int resId) {
        view.setVisibility(View.VISIBLE);
        Animation fadeOutAnim = AnimationUtils.loadAnimation(context,resId);

        view.startAnimation(fadeOutAnim);
    }

    /**
     * Returns the digest as lowercase hex with two characters per byte, so the 16-byte MD5 result
     * is always 32 characters. getBytes() uses the platform default charset, so non-ASCII input
     * hashes according to that charset.
     */
    public static String md5Hex(String message) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(message.getBytes());
        byte[] digest = md.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i=0;i<digest.length;i++) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255 and gives "ff" rather
            // than "ffffffff", and a byte of 10 gives "a", which the loop pads to "0a".
            String hex = Integer.toHexString(0xFF & digest[i]);
            while (hex.length() < 2)
                hex = "0" + hex;
            hexString.append(hex);
        }

        return hexString.toString();
    }

    /**
     * Returns false when getActiveNetworkInfo returns null. A network that is still connecting
     * already counts as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

    /**
     * Ready-made HTML bodies for a message that recommends the app. The two differ in the store
     * they name and in whether the download link is an anchor or bare text after a paragraph.
     */
    public static String AMAZON_VERSION_EMAIL_HTML = "<html><body><img src=\"https://ci5.googleusercontent.com/proxy/S0k7KMRsNkoe_4JKvp-zJFbn1aDxSs844asek5F5pFaoQG945EQF4Ff6OZzpJpQY4jAmvYEW74yaSTadnPMPp_oBEZLzNKYmP42EOEs-caygpXJn4J7nyohx=s0-d-e1-ft#http://watermark-maker.example/files/3114/1612/1205/ios7_app_icon_ipad2x.jpg\" alt=\"watermark-maker.example\" width=\"152\" height=\"152\" class=\"CToWUd\"><h1>iWatermark<span style=\"color:red\">+</span> </h1><h3>Single and Batch Process Photos and with 7 Types of Watermarks</h3><p>Hi,</p><p>Check out this cool app on the Amazon Appstore: it lets you professionally watermark your photos in ways that no other app I've found does. I thought you would enjoy it.</p><p>Download the free version and read more about it <a href=\"https://www.amazon.com/gp/mas/dl/android?p=com.melrinix.iwatermarkplusfree\">here.</a></p><p>All the best,</p></div></body></html>";

    public static String FREE_VERSION_EMAIL_HTML =   "<html><body><img src=\"https://ci5.googleusercontent.com/proxy/S0k7KMRsNkoe_4JKvp-zJFbn1aDxSs844asek5F5pFaoQG945EQF4Ff6OZzpJpQY4jAmvYEW74yaSTadnPMPp_oBEZLzNKYmP42EOEs-caygpXJn4J7nyohx=s0-d-e1-ft#http://watermark-maker.example/files/3114/1612/1205/ios7_app_icon_ipad2x.jpg\" alt=\"watermark-maker.example\" width=\"152\" height=\"152\" class=\"CToWUd\"><h1>iWatermark<span style=\"color:red\">+</span> </h1><h3>Single and Batch Process Photos and with 7 Types of Watermarks</h3><p>Hi,</p><p>Check out this cool app on the Google Play Store: it lets you professionally watermark your photos in ways that no other app I've found does. I thought you would enjoy it.</p><p>Download the free version and read more about it here.</p>https://play.google.com/store/apps/details?id=com.melrinix.iwatermarkplusfree<p>All the best,</p></div></body></html>";
    /**
     * Reads one serialized object from "userInfo" into WatermarkActivity.shapeStore. Each of these
     * ends in the catch, leaves shapeStore as it was and returns false: a missing file, a stream
     * from an incompatible class, or an object that is not a UserAccount. The inner finally closes
     * the file stream even when readObject throws.
     */
    public static boolean loadUserInfo(Context context) {
        Log.d("iWatermark+", "loadIWMUserInfo");
        try {
            FileInputStream fis = context.openFileInput("userInfo");
            try {
                ObjectInputStream is = new ObjectInputStream(fis);
                WatermarkActivity.shapeStore = (UserAccount) is.readObject();
                Log.d("iWatermark+", "loaded data=" + WatermarkActivity.shapeStore.toString());
                is.close();
                return true;
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            Log.d("iWatermark+", "Exception=" + e.getMessage());
            return false;
        }

    }

    /**
     * MODE_PRIVATE replaces any earlier contents of "userInfo". The log line reads
     * WatermarkActivity.shapeStore, not userAccount, so a null shapeStore throws before the file
     * is opened and the method returns false without writing anything.
     */
    public static boolean saveUserInfo(Context context, UserAccount userAccount) {
        Log.d("iWatermark+", "saveiWMUserInfo");
        try {
            Log.d("iWatermark+", "userInfo=" + WatermarkActivity.shapeStore.toString());
            FileOutputStream fos = context.openFileOutput("userInfo", Context.MODE_PRIVATE);
            try {
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(userAccount);
                os.close();
                return true;
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            Log.d("iWatermark+", "Exception=" + e.getMessage());
            return false;
        }
    }
}
