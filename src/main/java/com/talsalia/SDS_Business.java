/*
 * Shows a single-day business report for a date the user picks. onCreate binds the labels,
 * captures today in mCalender and creates mDialog, then setupDialog builds and shows the date
 * dialog at once. When OK passes its check, the chosen start date is sent with the stored token
 * through getReport, and the response handler dispatches on STATUS. On OK, parseJSON copies the
 * DATA fields into mBusReport and the on-screen labels. mCalender and mDialog must exist before
 * setupDialog runs, because it reads the one and configures the other.
 */
package com.talsalia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talsalia.data.SDS_Constants;
import com.talsalia.widget.iMsg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDS_Business extends BaseActivity{
	
	private TextView mTimerLbl,mBalanceLbl,lblDate,lblDealer,lblBrokerage,lblSaleout,lblCurrBal,lblOpenBal;
	/**
	 * Report values as strings, keyed by the response field names; each successful parseJSON
	 * overwrites the same keys.
	 */
	private HashMap<String, String> mBusReport;
	
	/**
	 * Zero-padded yyyy-MM-dd form of the last start date sent to the server.
	 */
	private String startDate;
	/**
	 * Captured once in onCreate and never refreshed, so the dialog's initial dates and caps on
	 * label text are the moment the screen opened.
	 */
	private Calendar mCalender;
	private Dialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_business);
		
		mTimerLbl = (TextView)findViewById(R.id.lbl_timer);
		mBalanceLbl = (TextView)findViewById(R.id.lbl_balance);
		lblAppUserName = (TextView)findViewById(R.id.lbl_app_username);
		btnMenu = (ImageView)findViewById(R.id.btn_menu);
		btnBack = (ImageView)findViewById(R.id.btn_back);
		lblDate = (TextView)findViewById(R.id.lbl_date);
		lblDealer = (TextView)findViewById(R.id.lbl_dealer);
		lblBrokerage = (TextView)findViewById(R.id.lbl_total_bro);
		lblSaleout = (TextView)findViewById(R.id.lbl_total_saleout);
		lblCurrBal = (TextView)findViewById(R.id.lbl_current_bal);
		lblOpenBal = (TextView)findViewById(R.id.lbl_opening_bal);
		
		updateTimeTick(mTimerLbl);
		updateBalance(mBalanceLbl);
		
		mCalender = Calendar.getInstance();
		mDialog = new Dialog(this);
		
		btnMenu.setVisibility(View.GONE);
		btnBack.setVisibility(View.VISIBLE);
		
		mBusReport =new HashMap<String, String>();
		
		// No report is requested here; data loads only after the user confirms a valid date in the
		// dialog.
		setupDialog();
	}
	
	@SuppressLint("NewApi")
	protected void setupDialog() {
		// Android requires window features to be requested before setContentView, so this line has
		// to stay ahead of the layout call.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.dialog_aution_history);

		final TextView lblStartDate = (TextView) mDialog
				.findViewById(R.id.edt_start_date);
		final TextView lblEndDate = (TextView) mDialog
				.findViewById(R.id.edt_end_date);

		final DatePicker dpStart = (DatePicker) mDialog
				.findViewById(R.id.dp_start_date);

		final DatePicker dpEnd = (DatePicker) mDialog
				.findViewById(R.id.dp_end_date);

		final Button btnOk = (Button) mDialog.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);

		// Calendar.MONTH counts from zero, so March comes back as 2 and is shown as 3; month and
		// day are not zero-padded here.
		int month = mCalender.get(Calendar.MONTH) + 1;
		lblStartDate.setText(mCalender.get(Calendar.YEAR) + "-" + month + "-"
				+ mCalender.get(Calendar.DAY_OF_MONTH));
		lblEndDate.setText(mCalender.get(Calendar.YEAR) + "-" + month + "-"
				+ mCalender.get(Calendar.DAY_OF_MONTH));

		// setMaxDate exists from API 11 on and stops either picker from moving past the current
		// time; older devices get no cap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			dpStart.setMaxDate(System.currentTimeMillis());
			dpEnd.setMaxDate(System.currentTimeMillis());
		}
		// The picker takes the zero-based month, while the listener adds one back before writing
		// the label, in the same unpadded form as above.
		dpStart.init(mCalender.get(Calendar.YEAR),
				mCalender.get(Calendar.MONTH),
				mCalender.get(Calendar.DAY_OF_MONTH),
				new OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int month, int day) {
						lblStartDate.setText(year + "-" + (month + 1) + "-" + day);
					}
				});

		dpEnd.init(mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH),
				mCalender.get(Calendar.DAY_OF_MONTH),
				new OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int month, int day) {
						lblEndDate.setText(year + "-" + (month + 1) + "-" + day);
					}
				});

		// only the start date is picked; the end date stays at today
		lblEndDate.setVisibility(View.GONE);
		dpEnd.setVisibility(View.GONE);

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View aView) {
				// The yyyy-MM-dd pattern also parses unpadded text, so a label reading month 3,
				// day 5 parses, and formatting it back gives 03 and 05.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date sDate;
				Date eDate;

				try {
					sDate = formatter.parse(lblStartDate.getText().toString());
					eDate = formatter.parse(lblEndDate.getText().toString());

					// An equal start and end date passes.
					if (sDate.compareTo(eDate) > 0) {
						iMsg.ERROR_MSG(SDS_Business.this, "Error",
								"Start Date must not be greater than End date",
								null);
					} else {
						// Re-formatting gives the server a zero-padded date, whatever the label
						// showed.
						startDate = formatter.format(sDate);
						getReport(startDate);
						// The dialog closes only on this path; on a date error it stays open for
						// another try.
						mDialog.dismiss();
					}
				} catch (ParseException e) {
					e.printStackTrace();
					iMsg.ERROR_MSG(SDS_Business.this, "Error",
							"Please Specify Date", null);
				}

			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View aView) {
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}
	
	/**
	 * Shows the wait dialog, posts the token and start date, and leaves the rest to the handler,
	 * which dismisses the wait dialog on both failure and success before showing anything.
	 */
	protected void getReport(String aStartDate) {
		waitDialog.show();
		// With no stored token an empty string is still sent.
		String token = mStore.getString(SDS_Constants.AUTH_TOKEN, "");
		RequestParams post = new RequestParams();
		post.put("token", token);
		post.put("start_date", aStartDate);
		
		JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler(){
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
				waitDialog.dismiss();
				iMsg.WARNING_MSG(SDS_Business.this, "Error", getString(R.string.lbl_request_fail), null);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				waitDialog.dismiss();
				if(statusCode == 200){
					try {
						// Only STATUS OK with a DATA object fills the screen; every other shape
						// ends in an error message.
						if(response.getString("STATUS").equals("OK")){
							parseJSON(response.getJSONObject("DATA"));
						}else if(response.getString("STATUS").equals("ERROR") && response.getInt("ERR_CODE") == 102){
							JSONArray errJ = response.getJSONArray("ERR_MSGS");
							String err = "";
							// Numbers each server message and joins them with newlines, so
							// ["a","b"] becomes "1. a\n2. b\n", and trim drops the last newline.
							for(int i=0;i<errJ.length();i++){
								err += (i+1)+". "+errJ.getString(i)+"\n";
							}
							iMsg.ERROR_MSG(SDS_Business.this, "Error", err.trim(), null);
						}else{
							iMsg.ERROR_MSG(SDS_Business.this, "Error", "Invalid Response From Server", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(SDS_Business.this, "Error", "Invalid Response From Server", null);
					}
				}else{
					iMsg.ERROR_MSG(SDS_Business.this, "Error", "Invalid Response From Server", null);
				}
			}
		};
		
		SDSApp.mService.getBusiness(post,jsonHandler);
		
	}

	/**
	 * Stores all six fields first, then updates the labels, so a missing or mistyped key throws
	 * before any label changes and the screen keeps its earlier values.
	 */
	protected void parseJSON(JSONObject data) {
		try {
			mBusReport.put("DATE", ""+data.getString("DATE"));
			mBusReport.put("DEALER_NAME", ""+data.getString("DEALER_NAME"));
			mBusReport.put("TOTAL_BROKERAGE", ""+data.getDouble("TOTAL_BROKERAGE"));
			mBusReport.put("TOTAL_SALEOUT", ""+data.getDouble("TOTAL_SALEOUT"));
			mBusReport.put("CURRENT_BAL", ""+data.getDouble("CURRENT_BAL"));
			mBusReport.put("OPENING_BAL", ""+data.getDouble("OPENING_BAL"));
			
			// DATE is expected as three dash-separated parts; a value with parts 2024, 03 and 05
			// is shown as 05/03/2024.
			String date[] = data.getString("DATE").split("-");
			
			lblDate.setText(date[2]+"/"+date[1]+"/"+date[0]);
			lblDealer.setText(""+data.getString("DEALER_NAME").toUpperCase());
			// The int cast truncates toward zero before formatting, so 1234.99 shows as 1234,
			// while mBusReport keeps the double text, such as "1234.99".
			lblBrokerage.setText(getString(R.string.lbl_rs)+" "+mNumberFormat.format((int)data.getDouble("TOTAL_BROKERAGE")));
			lblSaleout.setText(getString(R.string.lbl_rs)+" "+mNumberFormat.format((int)data.getDouble("TOTAL_SALEOUT")));
			lblCurrBal.setText(getString(R.string.lbl_rs)+" "+mNumberFormat.format((int)data.getDouble("CURRENT_BAL")));
			lblOpenBal.setText(getString(R.string.lbl_rs)+" "+mNumberFormat.format((int)data.getDouble("OPENING_BAL")));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
