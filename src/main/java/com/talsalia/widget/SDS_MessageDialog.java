/*
 * Builds a borderless message dialog with an icon, a title, a text and an OK button. OK closes the
 * dialog and then notifies an optional listener. Callers set the content first and then call show.
 */
package com.talsalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalia.R;

public class SDS_MessageDialog implements OnClickListener {
	
	private TextView lblTitle, lblMessage;
	private Dialog mDlg;
	private ImageView imgLogo;
	private Listener mList;
	private Button btnOk;
	
	public SDS_MessageDialog(Context context){
		mDlg = new Dialog(context);
		mDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDlg.setContentView(R.layout.dialog_msgs);
		
		lblTitle = (TextView)mDlg.findViewById(R.id.lbl_msg_title);
		lblMessage = (TextView) mDlg.findViewById(R.id.lbl_message);
		imgLogo = (ImageView) mDlg.findViewById(R.id.img_mode);
		btnOk = (Button) mDlg.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
	}
	
	public void show(){
		// Unlike SDS_InvoiceDialog.show, this has no isShowing check.
		mDlg.show();
	}
	
	/**
	 * res is a drawable resource id, as iMsg passes it.
	 */
	public void setModeImage(int res){
		imgLogo.setImageResource(res);
	}
	
	public void setMessageTitle(String title){
		lblTitle.setText(title);
	}
	
	public void setMessage(String msg){
		lblMessage.setText(msg);
	}
	
	public void setOkListener(Listener _listener){
		mList = _listener;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_ok:
			// Dismissing first lets the listener open another dialog without this one still on
			// screen; a null listener is skipped.
			mDlg.dismiss();
			if(mList != null)
				mList.onOkClicked();
			break;
		}
	}
	
	public interface Listener{
		public void onOkClicked();
	}
	
	

}
