package watermark;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {
	public View contentView;
	public FrameLayout.LayoutParams contentParams;
	public int lastVisibleHeight;

	public SoftKeyboardResizer(Activity activity) {
		FrameLayout content = (FrameLayout) activity
				.findViewById(android.R.id.content);
		this.contentView = content.getChildAt(0);
		this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						notifyLayoutChanged(SoftKeyboardResizer.this);
					}
				});

		this.contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
	}

	public static void notifyLayoutChanged(SoftKeyboardResizer resizer) {
		resizer.adjustLayoutHeight();
	}

	/**
	 * listen for change of soft keyboard visibility status
	 * 
	 * @param activity
	 * 
	 */
	public static void install(Activity activity) {
		new SoftKeyboardResizer(activity);
	}

	/**
	 * get the content view height minus any part of the view that is
	 * obscured by soft keyboard input.
	 */
	public final int getVisibleHeight() {
		Rect r = new Rect();
		contentView.getWindowVisibleDisplayFrame(r);
		return r.bottom - r.top;
	}

	/**
	 * adjust height of content view, to fit any change in content view
	 * visible height. Note: use height of root view as reference point.
	 */
	public final void adjustLayoutHeight() {
		int contentHeight = getVisibleHeight();
		if (contentHeight != lastVisibleHeight) {
			int rootHeight = contentView.getRootView().getHeight();
			int difference = rootHeight - contentHeight;
			if (difference > rootHeight / 4)
				contentParams.height = rootHeight - difference;
			else
				contentParams.height = rootHeight;
			contentView.requestLayout();
			lastVisibleHeight = contentHeight;
		}
	}

}
