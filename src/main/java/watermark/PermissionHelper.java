/*
 * Checks the runtime permissions for reading and writing shared media and, where one is missing,
 * starts the system dialog through ActivityCompat.requestPermissions. The constructor puts its
 * context into two static fields that the checks read, so the checks work only between
 * construction and clear(), and the newest instance sets the Activity for all of them. A false
 * result means a request was started, not that it was refused; the answer reaches the Activity's
 * onRequestPermissionsResult under code 6 for reads or 7 for writes.
 */
package watermark;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {

    /**
     * Static, so each new instance replaces the value for every other instance.
     */
    public static Context appContext;
    public static Activity activity;

    public PermissionHelper(Context context){
        //this permission helper must be initiated from an activity class
        appContext = context;
        // Throws ClassCastException for a non-Activity context, since requestPermissions needs an
        // Activity to show its dialog.
        activity = (Activity) context;
    }

    //get Read permission
    public final boolean requestReadPermission(){
        //Marshmallow requires live permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //Android 13 sets the permission to images only
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                if (appContext.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
                        == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 6);
                    return false;
                }

            } else{
                if (appContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 6);
                    return false;
                }
            }
        }

        return true;
    }

    //get Write permission
    public final boolean requestWritePermission(){
        //Marshmallow requires live permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Checked on every level from 23 up, including 33 and above, where the read path
                // has switched to media permissions.
                if (appContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
                    return false;
                }
        }
        return true;
    }


    /**
     * Returns true below API 23, when READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are both
     * granted, or on 33 and above when READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are both granted. If
     * the pair for the device's level is incomplete, one request is started: images, else video,
     * on 33 and above; read, else write, below 33.
     */
    public boolean checkAllPermissions(){

        boolean value = true;
        //Marshmallow requires live permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //Android 13 sets the permission to images only
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                if (appContext.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                        && appContext.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {

                    if (appContext.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                            && appContext.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {

                        value = true;
                    } else {
                        value = false;
                    }

                } else {
                    //we lack some permissions so request them one at a time
                    if (requestReadPermission()) {
                        // Reached only when images are already granted, because
                        // requestReadPermission returns true only then, so video is asked for next
                        // under the same code 6.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 6);
                    }
                    value = false;
                }

            } else {
                //older Android APIs don't feature READ_MEDIA
                value = false;

            }
            // Runs on every level from 23 up and can only raise value, so on 33 and above granted
            // storage permissions give true even while media permissions are missing.
            if (appContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && appContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                if (appContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && appContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
                    value = true;
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                //we lack some permissions so request them one at a time
                if (requestReadPermission()) {
                    // Reached only once read is granted, so write is asked for after read and
                    // never alongside it.
                    requestWritePermission();
                }
            }
        }

        return value;
    }
    //release the stored context and activity
    public void clear() {
        // Afterwards every check on API 23 or above throws NullPointerException until a new
        // instance is constructed.
        appContext = null;
        activity = null;
    }


}
