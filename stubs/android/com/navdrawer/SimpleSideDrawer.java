/*
 * Stand-in for the SimpleSideDrawer library (no registry serves it): a left menu, inflated from a
 * layout, laid over the activity's content and shown or hidden by toggleLeftDrawer. Only the
 * members that the app calls.
 */
package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SimpleSideDrawer {

	private final FrameLayout mContent;
	private View mLeft;

	public SimpleSideDrawer(Activity act) {
		mContent = (FrameLayout) act.findViewById(android.R.id.content);
	}

	/** Replaces any menu that an earlier drawer put on this activity; the menu starts closed. */
	public void setLeftBehindContentView(int layout) {
		View old = mContent.findViewWithTag(SimpleSideDrawer.class);
		if (old != null)
			mContent.removeView(old);
		mLeft = View.inflate(mContent.getContext(), layout, null);
		mLeft.setTag(SimpleSideDrawer.class);
		mLeft.setVisibility(View.GONE);
		mContent.addView(mLeft, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void toggleLeftDrawer() {
		if (mLeft == null)
			return;
		mLeft.setVisibility(mLeft.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		mLeft.bringToFront();
	}
}
