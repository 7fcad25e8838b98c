/*
 * Wraps a title-less Dialog with a transparent window around the dialog_progress layout. Show and
 * dismiss pass straight through, and nothing here tracks whether it is open.
 */
package com.talsalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.talsalia.R;

/**
 * "Please wait" dialog shown while a request is on its way. Only the code closes it.
 */
public class SDS_WaitDialog {

	private Dialog mDlg;

	public SDS_WaitDialog(Context context) {
		mDlg = new Dialog(context);
		mDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDlg.setContentView(R.layout.dialog_progress);
	}

	public void show() {
		mDlg.show();
	}

	public void dismiss() {
		mDlg.dismiss();
	}
}
