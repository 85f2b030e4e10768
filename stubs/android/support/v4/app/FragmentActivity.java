package android.support.v4.app;

import android.app.Activity;

/**
 * Stands for the old support library's FragmentActivity, which Ion checks a context against when it
 * picks how to follow an activity's life; the app's activities are never one.
 */
public class FragmentActivity extends Activity {
}
