/*
 * Fetches rate-change rows for one commodity and date range and lists them: type, percentage,
 * current rate, previous rate and draw time. onCreate builds the list and its adapter over
 * mSaleoutList, and setupDialog shows the filter dialog straight away. Pressing OK checks the
 * dates, resolves the commodity id, calls getReport and closes the dialog. The response handler
 * passes the DATA array to parseJSON, which appends rows to the shared list and refreshes the
 * adapter.
 */
package com.talsalia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talsalia.adapters.SaleoutAdapter;
import com.talsalia.data.Commodity;
import com.talsalia.data.SDS_Constants;
import com.talsalia.data.Saleout;
import com.talsalia.widget.iMsg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDS_Saleout extends BaseActivity {
	private ListView lstReport;
	private TextView mTimerLbl, mBalanceLbl;
	private SaleoutAdapter mAdapter;
	private List<Saleout> mSaleoutList;
	/**
	 * These hold the values the last OK sent. commodity keeps its previous value when no commodity
	 * name matches the selection, and is null before the first match.
	 */
	private String startDate,endDate,commodity;
	/**
	 * Captured once in onCreate. Its year, month and day seed both date labels and both pickers,
	 * so the dialog opens on the day the screen was created.
	 */
	private Calendar mCalender;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_saleout_report);
		mTimerLbl = (TextView) findViewById(R.id.lbl_timer);
		mBalanceLbl = (TextView) findViewById(R.id.lbl_balance);
		lblAppUserName = (TextView) findViewById(R.id.lbl_app_username);
		btnMenu = (ImageView) findViewById(R.id.btn_menu);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		updateTimeTick(mTimerLbl);
		updateBalance(mBalanceLbl);

		lstReport = (ListView) findViewById(R.id.lst_saleout);
		mCalender = Calendar.getInstance();
		mDialog = new Dialog(this);
		// Runs before the adapter is assigned. OK clicks can only arrive after onCreate returns,
		// so getReport never sees a missing list or adapter.
		setupDialog();

		btnMenu.setVisibility(View.GONE);
		btnBack.setVisibility(View.VISIBLE);

		mSaleoutList = new ArrayList<Saleout>();
		mAdapter = new SaleoutAdapter(this, mSaleoutList);
		lstReport.setAdapter(mAdapter);
	}

	@SuppressLint("NewApi")
	protected void setupDialog() {
		int month;
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.dialog_saleout);
		
		final Spinner dropCommodity = (Spinner) mDialog.findViewById(R.id.dropdown_commodities);
		final TextView lblStartDate = (TextView) mDialog.findViewById(R.id.edt_start_date);
		final TextView lblEndDate  = (TextView) mDialog.findViewById(R.id.edt_end_date);
		final DatePicker dpStart = (DatePicker) mDialog.findViewById(R.id.dp_start_date);
		final DatePicker dpEnd = (DatePicker) mDialog.findViewById(R.id.dp_end_date);
		Button btnOk = (Button) mDialog.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);

		ArrayList<String> spinnerArray = new ArrayList<String>();
		// Spinner entries follow SDS_COMMODITIES order, and OK later maps the chosen name back to
		// an id by scanning the same list.
		for (Commodity commodityItem : SDSApp.SDS_COMMODITIES) {
			spinnerArray.add(commodityItem.getName());
		}
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_view, spinnerArray);
		dropCommodity.setAdapter(spinnerArrayAdapter);

		// Calendar.MONTH is zero-based, so 1 is added for display. Month and day are not
		// zero-padded, giving label text such as year-3-5.
		month = mCalender.get(Calendar.MONTH) + 1;
		lblStartDate.setText(mCalender.get(Calendar.YEAR) + "-" + month + "-" + mCalender.get(Calendar.DATE));
		lblEndDate.setText(mCalender.get(Calendar.YEAR) + "-" + month + "-" + mCalender.get(Calendar.DATE));
		// For devices running on version 3.0+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Limits both pickers to dates up to the current moment, so a future date cannot be
			// picked.
			dpStart.setMaxDate(System.currentTimeMillis());
			dpEnd.setMaxDate(System.currentTimeMillis());
		}
		// DatePicker also reports a zero-based month, hence the +1. OK parses the labels, not the
		// pickers, so each change must rewrite its label.
		dpStart.init(mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH), mCalender.get(Calendar.DATE),new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				lblStartDate.setText(year + "-" + (monthOfYear + 1) + "-"+ dayOfMonth);
			}
		});
		dpEnd.init(mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH), mCalender.get(Calendar.DATE),new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				lblEndDate.setText(year + "-" + (monthOfYear + 1) + "-"+ dayOfMonth);
			}
		});

		// event handlers
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// There is no break, so with duplicate commodity names the last match in the
					// list wins.
					for(Commodity commodityItem : SDSApp.SDS_COMMODITIES){
						if(dropCommodity.getSelectedItem().toString().equals(commodityItem.getName())){
							commodity = commodityItem.getCommodityId();
						}
					}	
					// Parsing with yyyy-MM-dd accepts the unpadded label text, and formatting
					// again below pads it, so month 3 and day 5 are sent as -03-05.
					Date sDate = formatter.parse(lblStartDate.getText().toString());
					Date eDate = formatter.parse(lblEndDate.getText().toString());
					// An equal start and end date is allowed.
					if(sDate.compareTo(eDate) > 0){
						iMsg.ERROR_MSG(SDS_Saleout.this, "Error","Start Date must not be greater than End date", null);
						return;
					}
					startDate = formatter.format(sDate);
					endDate = formatter.format(eDate);
					getReport(startDate, endDate,commodity);				
					// Dismissed only after the request is started. An inverted range returns early
					// above and leaves the dialog open for correction.
					mDialog.dismiss();
				} catch (ParseException e) {
					e.printStackTrace();
					iMsg.ERROR_MSG(SDS_Saleout.this, "Error","Please Specify Date", null);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Posts the token, commodity id and both dates to the service. Both overridden callbacks
	 * dismiss waitDialog before showing anything.
	 */
	protected void getReport(String startDate, String endDate, String comm) {
		waitDialog.show();
		// An empty token is sent when none is stored.
		String token = mStore.getString(SDS_Constants.AUTH_TOKEN, "");
		RequestParams post = new RequestParams();
		post.put("token", token);
		post.put("commodity", comm);
		post.put("start_date", startDate);
		post.put("end_date", endDate);

		JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler(){
		    @Override
		    public void onFailure(Throwable e, JSONObject errorResponse) {
		    	super.onFailure(e, errorResponse);
		    	waitDialog.dismiss();
		    	iMsg.WARNING_MSG(SDS_Saleout.this, "Error", getString(R.string.lbl_request_fail), null);
		    }
		    @Override
		    public void onSuccess(int statusCode, JSONObject response) {
		    	super.onSuccess(statusCode, response);
		    	waitDialog.dismiss();
		    	// Only a 200 reply is read. STATUS OK hands DATA to parseJSON, while ERROR with
		    	// ERR_CODE 102 shows ERR_MSGS as numbered lines: messages a and b become "1. a"
		    	// and "2. b" on separate lines, with the final newline trimmed.
		    	if(statusCode == 200){
			    	try {
						if(response.getString("STATUS").equals("OK")){
							parseJSON(response.getJSONArray("DATA"));
						}else if(response.getString("STATUS").equals("ERROR") && response.getInt("ERR_CODE") == 102 ){
							JSONArray errJ = response.getJSONArray("ERR_MSGS");
							String err = "";
							for(int i = 0; i < errJ.length(); i++){
								err +=  (i + 1) + ". " + errJ.getString(i) + "\n";
							}
							iMsg.ERROR_MSG(SDS_Saleout.this, "Error", err.trim(), null);
						}else{
							iMsg.ERROR_MSG(SDS_Saleout.this, "Error", "Invalid Response From Server", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(SDS_Saleout.this, "Error", "Invalid Response From Server", null);
					}
		    	}else{
		    		iMsg.ERROR_MSG(SDS_Saleout.this, "Error", "Invalid Response From Server", null);
		    	}
		    }
		};

		SDSApp.mService.getSaleout(post, jsonHandler);
	}

	/**
	 * Rows are appended without clearing, so a second report adds to the rows already shown. A
	 * missing field stops the loop: earlier rows stay in the list and are shown with an error.
	 */
	protected void parseJSON(JSONArray data) {
		try {
			for (int i = 0; i < data.length(); ++i) {
				Saleout tmp = new Saleout();
				tmp.setChangedType(data.getJSONObject(i).getString("CHANGED_TYPE"));
				tmp.setChangedPercentage(data.getJSONObject(i).getDouble("CHANGED_PERCENTAGE"));
				tmp.setCurrentRate(data.getJSONObject(i).getDouble("CURRENT_RATE"));
				tmp.setPreviousRate(data.getJSONObject(i).getDouble("PREVIOUS_RATE"));
				tmp.setDrawTime(data.getJSONObject(i).getString("DRAW_TIME"));
				mSaleoutList.add(tmp);
			}
			mAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			mAdapter.notifyDataSetChanged();
			iMsg.ERROR_MSG(SDS_Saleout.this, "Error", "Invalid Response From Server", null);
		}
	}
}
