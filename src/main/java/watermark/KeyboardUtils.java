/*
 * Hides the soft keyboard using the window token of the activity's focused view.
 */
package watermark;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

	  public static void hideKeyboard(Activity activity) {
	      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	      // With no focused view there is no token, so nothing is hidden.
	      if (activity.getCurrentFocus() != null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	  }
	  
}
