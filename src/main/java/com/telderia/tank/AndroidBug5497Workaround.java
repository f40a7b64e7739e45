package com.telderia.tank;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In full screen the window does not resize for the soft keyboard, so the content view's child is
 * resized here to the visible part of the window whenever its layout changes.
 */
public class AndroidBug5497Workaround {

	/**
	 * The content view's first child, resized in place of the window.
	 */
	private final View childOfContent;
	/**
	 * Starts at 0, so the first layout pass always sets the height.
	 */
	private int usableHeightPrevious;

	/**
	 * The instance is held only by the listener it registers.
	 */
	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		// The activity's content view must already be set, or there is no child here.
		childOfContent = content.getChildAt(0);
		childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						possiblyResizeChildOfContent();
					}
				});
	}

	private void possiblyResizeChildOfContent() {
		Rect visible = new Rect();
		childOfContent.getWindowVisibleDisplayFrame(visible);
		int usableHeightNow = visible.bottom - visible.top;
		// Only a change requests layout, since requestLayout triggers another global layout and
		// would otherwise loop.
		if (usableHeightNow != usableHeightPrevious) {
			ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
			params.height = usableHeightNow;
			childOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}
}
