/*
 * Shows the signed-in user's profit history for a date range picked in a dialog, and loads further
 * pages as the list is scrolled to its end. onCreate builds the list and opens the date dialog at
 * once; its OK button calls getReport for page 1. Each reply goes to parseJSON, which appends rows
 * to the shared list behind the adapter, sets totalGR and advances pageCount. The scroll listener
 * calls getReport again while loadingMore is clear and the row count is below totalGR; tapping a
 * row opens SDS_PHDetails for that ticket.
 */
package com.talsalia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talsalia.adapters.ProfitHistoryAdapter;
import com.talsalia.data.ProfitItem;
import com.talsalia.data.SDS_Constants;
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

public class SDS_ProfitHistory extends BaseActivity{

	/**
	 * The timer and balance labels are handed to BaseActivity helpers once; this class only keeps
	 * the references.
	 */
	private TextView mTimerLbl, mBalanceLbl;
	private Calendar mCalender;
	private Dialog mDialog;
	private ListView lstReport;
	/**
	 * Backing list that the adapter reads; parseJSON only appends to it, and the click handler
	 * indexes it by list position.
	 */
	private List<ProfitItem> lists;
	/**
	 * Starts true, so scrolling requests nothing until the dialog's OK starts the first report.
	 * A parsed page, a failed request or a refusal clears it; a page that fails to parse keeps it.
	 */
	private boolean loadingMore = true;
	private ProfitHistoryAdapter mAdapter;
	/**
	 * pageCount is the next page the scroll listener asks for; totalGR is the server's total row
	 * count, used to stop paging.
	 */
	private int pageCount = 1,totalGR;
	/**
	 * Normalised yyyy-MM-dd range stored by the dialog's OK, reused for every later page request.
	 */
	private String startDate, endDate; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_profit_hisotry);
		mTimerLbl = (TextView) findViewById(R.id.lbl_timer);
		mBalanceLbl = (TextView) findViewById(R.id.lbl_balance);
		lblAppUserName = (TextView) findViewById(R.id.lbl_app_username);
		btnMenu = (ImageView) findViewById(R.id.btn_menu);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		updateTimeTick(mTimerLbl);
		updateBalance(mBalanceLbl);
		lstReport = (ListView) findViewById(R.id.lst_profit_history);
		mCalender = Calendar.getInstance();
		mDialog = new Dialog(SDS_ProfitHistory.this);
		// Shows the date dialog at once, so no report loads until the user confirms a range.
		setupDialog();
		btnMenu.setVisibility(View.GONE);
		btnBack.setVisibility(View.VISIBLE);
		
		lists = new ArrayList<ProfitItem>();
		mAdapter = new ProfitHistoryAdapter(SDS_ProfitHistory.this, lists);
		lstReport.setAdapter(mAdapter);
		
		lstReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position maps directly into lists because the adapter is built on the same list
				// object.
				ProfitItem item = lists.get(position);
				Intent i = new Intent(SDS_ProfitHistory.this, SDS_PHDetails.class);
				i.putExtra("GAME_TICKET", ""+item.getGtId());
				i.putExtra("WIN_PER", item.getChangedPer());
				i.putExtra("WIN_TYPE", item.getChangedType());
				startActivity(i);
			}
		});
		lstReport.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: firstVisibleItem 10 and visibleItemCount 5 give 15; with 15 rows loaded
				// the last row is on screen and page pageCount is requested.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// With an empty list, totalGR and totalItemCount are both 0, so no page is
				// requested before the first report.
				if((lastInScreen == totalItemCount) && !(loadingMore) && totalGR!=totalItemCount){
					getReport(startDate, endDate, pageCount);
				}
			}
		});
		
	}
	
	@SuppressLint("NewApi")
	protected void setupDialog() {
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.dialog_aution_history);
		final TextView lblStartDate = (TextView) mDialog.findViewById(R.id.edt_start_date);
		final TextView lblEndDate = (TextView) mDialog.findViewById(R.id.edt_end_date);
		DatePicker dpStart = (DatePicker) mDialog.findViewById(R.id.dp_start_date);
		DatePicker dpEnd = (DatePicker) mDialog.findViewById(R.id.dp_end_date);
		Button btnOk = (Button) mDialog.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);
		
		// Calendar.MONTH is zero-based, so month index 2 is shown as 3.
		int month = mCalender.get(Calendar.MONTH) + 1;
		// Labels hold unpadded text such as 2-digit years with single-digit months;
		// SimpleDateFormat parsing later accepts fewer digits than the pattern shows.
		lblStartDate.setText(mCalender.get(Calendar.YEAR)+"-"+month+"-"+mCalender.get(Calendar.DATE));
		lblEndDate.setText(mCalender.get(Calendar.YEAR)+"-"+month+"-"+mCalender.get(Calendar.DATE));
		
		// setMaxDate exists only from API 11, so older devices get no upper bound on the pickers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			dpStart.setMaxDate(System.currentTimeMillis());
			dpEnd.setMaxDate(System.currentTimeMillis());
		}
		
		dpStart.init(mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH), mCalender.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				lblStartDate.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
			}
		});
		
		dpEnd.init(mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH), mCalender.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				lblEndDate.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
			}
		});
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date sDate;
				try {
					sDate = formatter.parse(lblStartDate.getText().toString());
					Date eDate = formatter.parse(lblEndDate.getText().toString());
					// Equal dates pass, so a single-day range is allowed.
					if(sDate.compareTo(eDate)<=0) {
						// Reformatting pads the fields, so a label like 7-3 becomes 07-03 in what
						// the server receives.
						startDate = formatter.format(sDate);
						endDate = formatter.format(eDate);
						getReport(startDate, endDate, 1);
						// The dialog closes only after a valid range; on an error message it stays
						// open for correction.
						mDialog.dismiss();
					}else{
						iMsg.ERROR_MSG(SDS_ProfitHistory.this, "Error", "Start Date must not be greater than End date", null);
					}
				} catch (ParseException e) {
					e.printStackTrace();
					iMsg.ERROR_MSG(SDS_ProfitHistory.this, "Error", "Please Specify Date", null);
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
	
	
	protected void getReport(String startDate, String endDate, int page) {
		waitDialog.show();
		// Set before the request so scroll events during the call cannot start a second page
		// request.
		loadingMore = true;
		// An empty token is sent if none is stored.
		String token =  mStore.getString(SDS_Constants.AUTH_TOKEN, "");
		RequestParams post = new RequestParams();
		post.put("token", token);
		post.put("start_date", startDate);
		post.put("end_date", endDate);
		post.put("page",""+page);
		JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler(){
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
				waitDialog.dismiss();
				// Cleared so a later scroll to the end can retry the same page.
				loadingMore = false;
				iMsg.WARNING_MSG(SDS_ProfitHistory.this, "Error", getString(R.string.lbl_request_fail), null);
			}
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				waitDialog.dismiss();
				if(statusCode==200){
					try {
						if(response.getString("STATUS").equals("OK")){
							JSONObject data = response.getJSONObject("DATA");
							parseJSON(data);
						}else{
							// A refused request clears the flag so scrolling can try again.
							loadingMore = false;
							// Code 102 carries a list of messages, joined as "1. first" and "2.
							// second" on separate lines, with the trailing newline trimmed.
							if(response.getString("STATUS").equals("ERROR") && response.getInt("ERR_CODE")==102){
								JSONArray errJ = response.getJSONArray("ERR_MSGS");
								String err = "";
								for (int i=0; i<errJ.length(); i++) {
									err += (i+1)+". "+errJ.getString(i) + "\n";
								}
								iMsg.ERROR_MSG(SDS_ProfitHistory.this, "Error", err.trim(), null);
							}else{
								iMsg.ERROR_MSG(SDS_ProfitHistory.this, "Error", "Invalid Response From Server", null);
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(SDS_ProfitHistory.this, "Error", "Invalid Response From Server", null);
					}
				}else {
					iMsg.ERROR_MSG(SDS_ProfitHistory.this, "Error", "Invalid Response From Server", null);
				}
			}
		};
		SDSApp.mService.getProfitHistory(post, jsonHandler);
	}

	protected void parseJSON(JSONObject data) {
		try {
			// Stored before the rows are read, so even a partly parsed page updates the stop point
			// used by the scroll listener.
			totalGR = data.getInt("TOTAL_GR");
			JSONArray gameResults = data.getJSONArray("GAME_RESULT");
			for (int i=0; i<gameResults.length(); i++) {
				JSONObject gameResult = gameResults.getJSONObject(i);
				ProfitItem profitItem = new ProfitItem();
				profitItem.setGtId(gameResult.getString("TICKET_ID"));
				profitItem.setCommodityName(gameResult.getString("COMMODITY_NAME"));
				profitItem.setAuctioningTime(gameResult.getString("PURCHASE_TIME"));
				profitItem.setBrokerage(gameResult.getDouble("TOTAL_AMOUNT"));
				profitItem.setNetProfit(gameResult.getDouble("GROSS_TOTAL"));
				// The percentage is truncated, not rounded: 12.7 becomes 12.
				profitItem.setChangedPer((int)gameResult.getDouble("WIN_PERCENTAGE"));
				profitItem.setChangedType(gameResult.getString("CHANGE_TYPE"));
				profitItem.setLott(gameResult.getLong("TOTAL_LOTT_PLAYED"));
				profitItem.setKg(gameResult.getLong("KILOGRAM"));
				profitItem.setTicketStatus(gameResult.getString("TICKET_STATUS"));
				lists.add(profitItem);
			}
			mAdapter.notifyDataSetChanged();
			// Only a whole page clears the flag and advances the page. On a JSONException neither
			// happens: rows already added are shown with an error, and scrolling asks for no more
			// pages.
			loadingMore = false;
			pageCount++;
		} catch (JSONException e) {
			e.printStackTrace();
			mAdapter.notifyDataSetChanged();
			iMsg.ERROR_MSG(SDS_ProfitHistory.this, "Error", "Invalid Response From Server", null);
		}
		
	}
}
