/*
 * Shows a delivery invoice in a borderless dialog. The caller fills each text field through the
 * setters and then calls show; pressing submit notifies an optional listener and closes the
 * dialog. All views are bound once in the constructor, so the setters work before or after the
 * dialog is shown.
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
import android.widget.TextView;

import com.talsalia.R;

public class SDS_InvoiceDialog{
	private Context ctx;
	private Dialog mDialog;
	private TextView lblSubDealerName, lblCommodityName, lblKg ,lblRate, lblTotal, lblTotalAmt;
	private Button btnSubmit;
	private OnSubmitClick myListener;
	
	public SDS_InvoiceDialog (Context _ctx){
		this.ctx = _ctx;
		mDialog = new Dialog(_ctx);
		buildDailog();
	}
	
	public void show(){
		// The isShowing checks make a repeated show call, or a dismiss on a hidden dialog, do
		// nothing.
		if(mDialog != null && !mDialog.isShowing())
			mDialog.show();
	}
	
	public void dismiss(){
		if(mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}
	
	private void buildDailog(){
		// The no-title request must come before setContentView, because Android rejects window
		// feature requests once content is set.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background means only the layout's own drawing is visible, without
		// the default dialog frame.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.dialog_delivery_invoice);
		
		lblSubDealerName = (TextView)mDialog.findViewById(R.id.lbl_subdealer_name);
		lblCommodityName = (TextView)mDialog.findViewById(R.id.lbl_comm_name);
		lblKg = (TextView)mDialog.findViewById(R.id.lbl_kg);
		lblRate = (TextView)mDialog.findViewById(R.id.lbl_rate);
		lblTotal = (TextView)mDialog.findViewById(R.id.lbl_total);
		lblTotalAmt = (TextView)mDialog.findViewById(R.id.lbl_total_amount);
		
		btnSubmit = (Button)mDialog.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The listener runs before the dialog is dismissed; with no listener set, the
				// dialog simply closes.
				if(myListener != null)
					myListener.onSubmitClick();
				
				dismiss();
				
			}
		});
	}
	
	public void setSubdealerName(String dealer){
		lblSubDealerName.setText(dealer);
	}
	
	public void setCommodityName(String data){
		lblCommodityName.setText(data);
	}
	
	public void setKG(String data){
		lblKg.setText(data);
	}
	
	public void setRate(String data){
		lblRate.setText(data);
	}
	
	public void setTotal(String data){
		lblTotal.setText(data);
	}
	
	public void setTotalAmount(String data){
		// Only this setter adds a label, so passing 250 shows "Total Amount: 250".
		lblTotalAmt.setText("Total Amount: " + data);
	}
	
	public void setOnSubmitListner(OnSubmitClick listner){
		this.myListener = listner;
	}
	
	public interface OnSubmitClick{
		public void onSubmitClick();
	}

}
