/*
 * Wraps a plain Dialog with no title bar and a transparent window, so only the
 * dialog_auction_stopped layout shows; show, isShowing and dismiss pass straight through to it.
 */
package com.talsalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.talsalia.R;

/**
 * "Auction stopped" notice shown on the game screen when the auction reaches its end time.
 */
public class SDS_AuctionStopDialog {

	private Dialog mDlg;

	public SDS_AuctionStopDialog(Context context) {
		mDlg = new Dialog(context);
		// The title feature must be requested before setContentView, or Android throws.
		mDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDlg.setContentView(R.layout.dialog_auction_stopped);
	}

	public void show() {
		mDlg.show();
	}

	public boolean isShowing() {
		return mDlg.isShowing();
	}

	public void dismiss() {
		mDlg.dismiss();
	}
}
