/*
 * Loads one game ticket, named by the GAME_TICKET intent extra, and shows its summary as a header
 * row plus one table row per ticket item. onCreate looks up the views and the inflater, then calls
 * getReport only when the extra is present, so without it the screen stays empty. The response
 * handler passes the DATA object to parseJSON. parseJSON reads every field first and only then
 * calls initPageHeader and initTable, so a bad field or date shows an error and leaves the screen
 * unchanged.
 */
package com.talsalia;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talsalia.data.SDS_Constants;
import com.talsalia.data.TicketItem;
import com.talsalia.widget.iMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDS_TicketDetails extends BaseActivity {
	private TextView mTimerLbl, mBalanceLbl;
	private LayoutInflater mInflator;
	private LinearLayout layoutHeader;
	private TableLayout mTblLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_ticket_detail);
		mTimerLbl = (TextView) findViewById(R.id.lbl_timer);
		mBalanceLbl = (TextView) findViewById(R.id.lbl_balance);
		lblAppUserName = (TextView) findViewById(R.id.lbl_app_username);
		btnMenu = (ImageView) findViewById(R.id.btn_menu);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		updateTimeTick(mTimerLbl);
		updateBalance(mBalanceLbl);
		
		
		btnMenu.setVisibility(View.GONE);
		btnBack.setVisibility(View.VISIBLE);
	
		layoutHeader = (LinearLayout) findViewById(R.id.layout_listheader);
		mTblLayout = (TableLayout) findViewById(R.id.layout_tbl);
		// Both init methods inflate rows with this inflater, so it is set before getReport can
		// start a request.
		mInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(getIntent().hasExtra("GAME_TICKET")){
			String gameTicketId = getIntent().getStringExtra("GAME_TICKET");
			getReport(gameTicketId);
		}
	}

	/**
	 * Both callbacks dismiss waitDialog. A 200 reply with STATUS OK passes DATA as an object,
	 * ERROR with ERR_CODE 102 shows ERR_MSGS numbered from 1, and anything else shows a generic
	 * error.
	 */
	protected void getReport(String gameTicketId) {
		waitDialog.show();
		String token = mStore.getString(SDS_Constants.AUTH_TOKEN, "");


		JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler(){
		    @Override
		    public void onFailure(Throwable e, JSONObject errorResponse) {
		    	super.onFailure(e, errorResponse);
		    	waitDialog.dismiss();
		    	iMsg.WARNING_MSG(SDS_TicketDetails.this, "Error", getString(R.string.lbl_request_fail), null);
		    }
		    @Override
		    public void onSuccess(int statusCode, JSONObject response) {
		    	super.onSuccess(statusCode, response);
		    	waitDialog.dismiss();
		    	if(statusCode == 200){
			    	try {
						if(response.getString("STATUS").equals("OK")){
							parseJSON(response.getJSONObject("DATA"));
						}else if(response.getString("STATUS").equals("ERROR") && response.getInt("ERR_CODE") == 102 ){
							JSONArray errJ = response.getJSONArray("ERR_MSGS");
							String err = "";
							for(int i = 0; i < errJ.length(); i++){
								err +=  (i + 1) + ". " + errJ.getString(i) + "\n";
							}
							iMsg.ERROR_MSG(SDS_TicketDetails.this, "Error", err.trim(), null);
						}else{
							iMsg.ERROR_MSG(SDS_TicketDetails.this, "Error", "Invalid Response From Server", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(SDS_TicketDetails.this, "Error", "Invalid Response From Server", null);
					}
		    	}else{
		    		iMsg.ERROR_MSG(SDS_TicketDetails.this, "Error", "Invalid Response From Server", null);
		    	}
		    }
		};

		// The token (empty when none is stored) and the ticket id go straight to the service as
		// arguments rather than as RequestParams.
		SDSApp.mService.getTicketItems(token,gameTicketId,jsonHandler);
	}
	protected void parseJSON(JSONObject data) {
		try {
			// Both GAME_TICKET and TICKET_ITEMS must be present; a missing one throws before any
			// view is touched.
			JSONObject gameTicket = data.getJSONObject("GAME_TICKET"); 
			JSONArray ticketItems = data.getJSONArray("TICKET_ITEMS"); 
			HashMap<String, String> mGdata = new HashMap<String, String>();
			mGdata.put("COMMODITY_NAME", gameTicket.getString("COMMODITY_NAME"));
			// hh is the 12-hour clock that the "a" marker goes with, e.g. "02:30 PM".
			mGdata.put("DRAW_TIME", new SimpleDateFormat("hh:mm a").format(MYSQL_DATE_FORMAT.parse(gameTicket.getString("DRAW_TIME"))));
			// Amounts and totals are read as doubles and cast to int, which drops the fraction, so
			// 12.9 becomes 12. The amount is then formatted by mNumberFormat and prefixed with the
			// lbl_rs string.
			mGdata.put("BROKERAGE", getString(R.string.lbl_rs) + mNumberFormat.format((int)gameTicket.getDouble("TICKET_AMOUNT")));
			mGdata.put("LOTTS", (int)gameTicket.getDouble("TOTAL_LOTT") + "");
			mGdata.put("KG", (int)gameTicket.getDouble("TOTAL_KG") + "");
			// PURCHASE_TIME is parsed with MYSQL_DATE_FORMAT and shown with date, seconds and the
			// AM/PM marker. A parse failure is caught below together with the JSON errors.
			mGdata.put("AUC_TIME", new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a").format(MYSQL_DATE_FORMAT.parse(gameTicket.getString("PURCHASE_TIME"))));
			
			List<TicketItem> tItems = new ArrayList<TicketItem>();
			for(int i = 0; i < ticketItems.length(); i++){
				JSONObject ticketJson = ticketItems.getJSONObject(i);
				TicketItem t = new TicketItem();
				t.setId(ticketJson.getString("TICKET_ITEM_ID"));
				t.setWinningAmount(ticketJson.getDouble("WINNING_AMOUNT"));
				// BIDDING_NUMBER is read as a double and truncated, so 7 and 7.0 both give 7.
				t.setBiddingNo((int)ticketJson.getDouble("BIDDING_NUMBER"));
				t.setKg(ticketJson.getDouble("KILOGRAM"));
				t.setGameTicketId(ticketJson.getString("TICKET_ID"));
				t.setCount(ticketJson.getLong("TOTAL_COUNT"));
				t.setChangeType(ticketJson.getString("CHANGE_TYPE"));
				tItems.add(t);
			}
			
			// Views are built only after every item has parsed, so a failure never leaves a
			// half-filled header or table.
			initPageHeader(mGdata);
			initTable(tItems);
			
		} catch (Exception e) {
			e.printStackTrace();
			iMsg.ERROR_MSG(SDS_TicketDetails.this, "Error", "Invalid Response From Server", null);
		}
	}
	/**
	 * Reuses the auction-history row layout as the header and hides its status label. Inflating
	 * with a null parent drops the root's XML layout params, and each call appends another view to
	 * layoutHeader.
	 */
	private void initPageHeader(HashMap<String, String> data) {
		View v = mInflator.inflate(R.layout.list_item_auction_history, null);
		TextView lblCommodityName = (TextView) v.findViewById(R.id.lbl_commodity_name);
		TextView lblDrawTime = (TextView) v.findViewById(R.id.lbl_draw_time);
		TextView lblAuctionDate = (TextView) v.findViewById(R.id.lbl_auction_time);
		TextView lblBrokerage = (TextView) v.findViewById(R.id.lbl_brokerage);
		TextView lblTotalLott  = (TextView) v.findViewById(R.id.lbl_total_lotts);
		TextView lblTotalKg  = (TextView) v.findViewById(R.id.lbl_total_kg);
		TextView lblStatus = (TextView) v.findViewById(R.id.lbl_status);
		
		lblCommodityName.setText(data.get("COMMODITY_NAME").toString());
		lblDrawTime.setText(data.get("DRAW_TIME").toString());
		lblBrokerage.setText(data.get("BROKERAGE").toString());
		lblTotalLott.setText(data.get("LOTTS").toString());
		lblTotalKg.setText(data.get("KG").toString());
		lblAuctionDate.setText(data.get("AUC_TIME").toString());
		lblStatus.setVisibility(View.GONE);
		layoutHeader.addView(v);
	}
	/**
	 * Adds one row per item in server order. The status column joins bidding number and change
	 * type with a space, so 7 and X give "7 X", and amount and kg print as raw doubles such as
	 * 150.0.
	 */
	private void initTable(List<TicketItem> tItems) {
		for(TicketItem it : tItems){
			View v = mInflator.inflate(R.layout.layout_tblrow_ticket_details, null);
			TextView lblStatus = (TextView) v.findViewById(R.id.lbl_status);
			TextView lblCount = (TextView) v.findViewById(R.id.lbl_count);
			TextView lblTrading = (TextView) v.findViewById(R.id.lbl_amount);
			TextView lblKg = (TextView) v.findViewById(R.id.lbl_kg);
			
			lblStatus.setText(it.getBiddingNo() + " " +it.getChangeType());
			lblCount.setText(it.getCount() +"");
			lblTrading.setText(it.getWinningAmount() + "");
			lblKg.setText(it.getKg() + "");
			
			mTblLayout.addView(v);
		}
	}
}
