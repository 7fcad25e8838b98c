/*
 * Offers one-call helpers that each create a new SDS_MessageDialog, set its severity icon, title,
 * message and OK listener, and show it at once. The four methods differ only in the icon. Each
 * call makes a separate dialog, so two calls in a row stack two dialogs.
 */
package com.talsalia.widget;

import android.content.Context;

import com.talsalia.R;
import com.talsalia.widget.SDS_MessageDialog.Listener;

public class iMsg {
	
	public static void ERROR_MSG(Context con, String title, String msg, Listener mList){
		SDS_MessageDialog mDlg = new SDS_MessageDialog(con);
		mDlg.setModeImage(R.drawable.ic_error);
		mDlg.setMessageTitle(title);
		mDlg.setMessage(msg);
		// mList may be null, in which case OK only closes the dialog.
		mDlg.setOkListener(mList);
		mDlg.show();
	}
	
	public static void WARNING_MSG(Context con, String title, String msg, Listener mList){
		SDS_MessageDialog mDlg = new SDS_MessageDialog(con);
		mDlg.setModeImage(R.drawable.ic_warning);
		mDlg.setMessageTitle(title);
		mDlg.setMessage(msg);
		mDlg.setOkListener(mList);
		mDlg.show();
	}
	
	public static void INFORMATION_MSG(Context con, String title, String msg, Listener mList){
		SDS_MessageDialog mDlg = new SDS_MessageDialog(con);
		mDlg.setModeImage(R.drawable.ic_info);
		mDlg.setMessageTitle(title);
		mDlg.setMessage(msg);
		mDlg.setOkListener(mList);
		mDlg.show();
	}
	
	public static void SUCCESS_MSG(Context con, String title, String msg, Listener mList){
		SDS_MessageDialog mDlg = new SDS_MessageDialog(con);
		mDlg.setModeImage(R.drawable.ic_success);
		mDlg.setMessageTitle(title);
		mDlg.setMessage(msg);
		mDlg.setOkListener(mList);
		mDlg.show();
	}

}
