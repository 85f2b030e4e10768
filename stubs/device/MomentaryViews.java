package device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the device stand-in: the texts that an activity shows for a few seconds and hides again
 * by itself (a message view), as a person looking at the phone sees them go by. Each layout of an
 * activity's window notes when each text came on the screen; one that goes away again within
 * {@link #MOMENT} ms of the phone's clock is such a message, until the screen's description shows it.
 */
class MomentaryViews implements Application.ActivityLifecycleCallbacks {

    /** Shorter than the time the phone's screen stays quiet after each command, so that what a command opened and the next closed is no message. */
    static final long MOMENT = 4500;

    /** The texts on the screen, with the text each showed and the moment it came. */
    private static final Map<TextView, String> shownText = new WeakHashMap<>();
    private static final Map<TextView, Long> shownAt = new WeakHashMap<>();
    /** The messages that came and went and are not yet described. */
    private static final Map<TextView, String> gone = new WeakHashMap<>();

    static void install(Application app) {
        shownText.clear();
        shownAt.clear();
        gone.clear();
        app.registerActivityLifecycleCallbacks(new MomentaryViews());
    }

    @Override
    public void onActivityCreated(Activity a, Bundle state) {
        View root = a.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> look(root));
    }

    private static void look(View v) {
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.isShown() && t.getText().length() > 0) {
                if (!shownAt.containsKey(t)) {
                    shownAt.put(t, SystemClock.uptimeMillis());
                    shownText.put(t, t.getText().toString());
                }
            } else if (shownAt.containsKey(t)) {
                if (SystemClock.uptimeMillis() - shownAt.remove(t) < MOMENT) gone.put(t, shownText.get(t));
                shownText.remove(t);
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) look(((ViewGroup) v).getChildAt(i));
    }

    /** The messages under the hidden view v that came and went, with their texts; they are then forgotten. */
    static Map<TextView, String> cameAndWent(View v) {
        Map<TextView, String> out = new LinkedHashMap<>();
        if (v instanceof TextView && gone.containsKey(v)) out.put((TextView) v, gone.remove(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.putAll(cameAndWent(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Override public void onActivityStarted(Activity a) { }
    @Override public void onActivityResumed(Activity a) { }
    @Override public void onActivityPaused(Activity a) { }
    @Override public void onActivityStopped(Activity a) { }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
    @Override public void onActivityDestroyed(Activity a) { }
}
