/*
 * Shows one commodity's details and lets the user place a bid as amounts in ten up and ten down
 * fields, keeping a running cost in a total field. onCreate binds the views, fills the commodity
 * labels from the intent's COMMODITY extra and attaches a watcher to each of the twenty fields.
 * buyClick checks that the sum is above zero, then bidGame posts both sets of ten values as
 * comma-separated strings with the stored token. The response handler shows a dialog for the
 * outcome, clears the fields only when the bid is confirmed and then calls syncWithServer.
 */
package com.talsalia;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talsalia.data.Commodity;
import com.talsalia.data.SDS_Constants;
import com.talsalia.widget.iMsg;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDS_Game extends BaseActivity{
	
	private TextView lblCommodity, lblPercent, lblOpenPrice, lblGameTime, lblReverseTimer;
	private TextView mBalanceLbl, mTimerLbl;
	/**
	 * Field order matters: index 1 to 10 becomes position 1 to 10 in the strings that bidGame
	 * sends.
	 */
	private EditText edtUp1, edtUp2, edtUp3, edtUp4, edtUp5, edtUp6, edtUp7, edtUp8, edtUp9, edtUp10;
	private EditText edtDown1, edtDown2, edtDown3, edtDown4, edtDown5, edtDown6, edtDown7, edtDown8, edtDown9, edtDown10;
	/**
	 * Written only by the text watcher and never read back, so getTotalValues leaves it out of the
	 * sum.
	 */
	private EditText edtTotalAmt;
	private ImageView imgCommodityIcon;
	private ImageView imgChangeType;
	
	/**
	 * Stays null when the intent has no COMMODITY extra, and is sent as-is in the "commodity"
	 * request parameter.
	 */
	public String commodityName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_game);
		mTimerLbl = (TextView)findViewById(R.id.lbl_timer);
		mBalanceLbl = (TextView)findViewById(R.id.lbl_balance);
		lblAppUserName = (TextView)findViewById(R.id.lbl_app_username);
		btnMenu = (ImageView)findViewById(R.id.btn_menu);
		btnBack = (ImageView)findViewById(R.id.btn_back);
		updateTimeTick(mTimerLbl);
		updateBalance(mBalanceLbl);
		btnMenu.setVisibility(View.GONE);
		btnBack.setVisibility(View.VISIBLE);
		
		lblCommodity = (TextView)findViewById(R.id.lbl_commodity_name);
		lblPercent = (TextView)findViewById(R.id.lbl_percentage);
		lblOpenPrice = (TextView)findViewById(R.id.lbl_open_price);
		lblGameTime = (TextView)findViewById(R.id.lbl_game_time);
		lblReverseTimer = (TextView)findViewById(R.id.lbl_reverse_timer);
		
		imgCommodityIcon = (ImageView)findViewById(R.id.img_commodity);
		imgChangeType = (ImageView)findViewById(R.id.img_up_down);
		
		progressBackend = (ProgressBar)findViewById(R.id.prog_backend);
		
		edtUp1 = (EditText)findViewById(R.id.edt_up_1);
		edtUp2 = (EditText)findViewById(R.id.edt_up_2);
		edtUp3 = (EditText)findViewById(R.id.edt_up_3);
		edtUp4 = (EditText)findViewById(R.id.edt_up_4);
		edtUp5 = (EditText)findViewById(R.id.edt_up_5);
		edtUp6 = (EditText)findViewById(R.id.edt_up_6);
		edtUp7 = (EditText)findViewById(R.id.edt_up_7);
		edtUp8 = (EditText)findViewById(R.id.edt_up_8);
		edtUp9 = (EditText)findViewById(R.id.edt_up_9);
		edtUp10 = (EditText)findViewById(R.id.edt_up_10);
		
		edtDown1 = (EditText)findViewById(R.id.edt_down_1);
		edtDown2 = (EditText)findViewById(R.id.edt_down_2);
		edtDown3 = (EditText)findViewById(R.id.edt_down_3);
		edtDown4 = (EditText)findViewById(R.id.edt_down_4);
		edtDown5 = (EditText)findViewById(R.id.edt_down_5);
		edtDown6 = (EditText)findViewById(R.id.edt_down_6);
		edtDown7 = (EditText)findViewById(R.id.edt_down_7);
		edtDown8 = (EditText)findViewById(R.id.edt_down_8);
		edtDown9 = (EditText)findViewById(R.id.edt_down_9);
		edtDown10 = (EditText)findViewById(R.id.edt_down_10);
		
		edtTotalAmt = (EditText)findViewById(R.id.edt_total_brokerage);

		
		if (getIntent().hasExtra("COMMODITY")) {
			commodityName = getIntent().getStringExtra("COMMODITY");
			initialCommoditySetup(commodityName);
		}
		
		// Each field gets its own watcher, so an edit to any one of the twenty recomputes the
		// shown total.
		edtUp1.addTextChangedListener(new iTextWatch());
		edtUp2.addTextChangedListener(new iTextWatch());
		edtUp3.addTextChangedListener(new iTextWatch());
		edtUp4.addTextChangedListener(new iTextWatch());
		edtUp5.addTextChangedListener(new iTextWatch());
		edtUp6.addTextChangedListener(new iTextWatch());
		edtUp7.addTextChangedListener(new iTextWatch());
		edtUp8.addTextChangedListener(new iTextWatch());
		edtUp9.addTextChangedListener(new iTextWatch());
		edtUp10.addTextChangedListener(new iTextWatch());
		edtDown1.addTextChangedListener(new iTextWatch());
		edtDown2.addTextChangedListener(new iTextWatch());
		edtDown3.addTextChangedListener(new iTextWatch());
		edtDown4.addTextChangedListener(new iTextWatch());
		edtDown5.addTextChangedListener(new iTextWatch());
		edtDown6.addTextChangedListener(new iTextWatch());
		edtDown7.addTextChangedListener(new iTextWatch());
		edtDown8.addTextChangedListener(new iTextWatch());
		edtDown9.addTextChangedListener(new iTextWatch());
		edtDown10.addTextChangedListener(new iTextWatch());
		
		setReverseTimer(lblReverseTimer);
		
	}
	
	/**
	 * With every field blank the sum is 0, so the error dialog is shown and no request is made.
	 */
	public void buyClick(View v) {
		if(getTotalValues() > 0)
			bidGame();
		else
			iMsg.ERROR_MSG(SDS_Game.this, "Error", "All Game Lotts are Empty", null);
	}
	
	public void cancelClick(View v) {
		clearAllTextBox();
		finish();
	}
	
	/**
	 * Scans the loaded commodities for an id equal to comm and fills the labels from the match;
	 * with a null or empty list it returns early and the labels keep their layout values.
	 */
	public void initialCommoditySetup(String comm) {
		if(SDSApp.SDS_COMMODITIES == null)
			return; // no commodities loaded
		if(SDSApp.SDS_COMMODITIES.size()<=0)
			return; // no commodities loaded
		for(Commodity mComm : SDSApp.SDS_COMMODITIES)
		{
			if(mComm.getCommodityId().equals(comm))
			{	
				try {
					// Reparses the auction start time with MYSQL_DATE_FORMAT and shows it as a
					// 12-hour time with AM/PM; on a ParseException only this label is skipped and
					// the rest still runs.
					lblGameTime.setText(new SimpleDateFormat("hh:mm:ss a").format(
							MYSQL_DATE_FORMAT.parse(SDSApp.SDS_AUCTION.getStartTime())));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				lblCommodity.setText(mComm.getName());
				// intValue drops the fraction before formatting, so a change of 2.7 is shown as
				// 2%.
				lblPercent.setText(mNumberFormat.format(mComm.getChangedPercentage().intValue())+"%");
				lblOpenPrice.setText(getString(R.string.lbl_rs)+mNumberFormat.format(mComm.getCurrentRate().intValue()));
				// An id outside these four leaves the icon as the layout set it.
				if(mComm.getCommodityId().equals("COMMODITY-1"))
					imgCommodityIcon.setImageResource(R.drawable.diamond_rice);
				else if(mComm.getCommodityId().equals("COMMODITY-2"))
					imgCommodityIcon.setImageResource(R.drawable.platina_rice);
				else if(mComm.getCommodityId().equals("COMMODITY-3"))
					imgCommodityIcon.setImageResource(R.drawable.gold_rice);
				else if(mComm.getCommodityId().equals("COMMODITY-4"))
					imgCommodityIcon.setImageResource(R.drawable.silver_rice);
				// The match is exact and case-sensitive, so any value other than "Up" gets the red
				// arrow and the down color.
				if(mComm.getChangedType().equals("Up")) {
					imgChangeType.setImageResource(R.drawable.green_arrow);
					lblPercent.setTextColor(Color.parseColor("#2bb619"));
				} else {
					imgChangeType.setImageResource(R.drawable.red_arrow);
					lblPercent.setTextColor(Color.parseColor("#fd4040"));
				}
			}
		}
	}
	
	private int getValue(EditText edt) {
		// A blank field counts as 0, so the sum and the request strings never need to skip empty
		// fields.
		if(edt.getText().toString().length()==0)
			return 0;
		else
		return Integer.parseInt(edt.getText().toString());
	}
	
	private void clearTextBox(EditText edt) {
		edt.setText("");
	}
	
	/**
	 * Each setText("") fires that field's watcher, which rewrites the total field; clearing
	 * edtTotalAmt last removes the value those watchers left behind, and it has no watcher of its
	 * own to refire.
	 */
	private void clearAllTextBox() {
		clearTextBox(edtUp1);
		clearTextBox(edtUp2);
		clearTextBox(edtUp3);
		clearTextBox(edtUp4);
		clearTextBox(edtUp5);
		clearTextBox(edtUp6);
		clearTextBox(edtUp7);
		clearTextBox(edtUp8);
		clearTextBox(edtUp9);
		clearTextBox(edtUp10);
		clearTextBox(edtDown1);
		clearTextBox(edtDown2);
		clearTextBox(edtDown3);
		clearTextBox(edtDown4);
		clearTextBox(edtDown5);
		clearTextBox(edtDown6);
		clearTextBox(edtDown7);
		clearTextBox(edtDown8);
		clearTextBox(edtDown9);
		clearTextBox(edtDown10);
		clearTextBox(edtTotalAmt);
	}
	
	/**
	 * Adds all twenty fields as a long without the ticket price; for example up1 = 5 and down3 = 2
	 * with the rest blank gives 7.
	 */
	protected long getTotalValues() {
		long x = 0;
		x += getValue(edtUp1);
		x += getValue(edtUp2);
		x += getValue(edtUp3);
		x += getValue(edtUp4);
		x += getValue(edtUp5);
		x += getValue(edtUp6);
		x += getValue(edtUp7);
		x += getValue(edtUp8);
		x += getValue(edtUp9);
		x += getValue(edtUp10);
		x += getValue(edtDown1);
		x += getValue(edtDown2);
		x += getValue(edtDown3);
		x += getValue(edtDown4);
		x += getValue(edtDown5);
		x += getValue(edtDown6);
		x += getValue(edtDown7);
		x += getValue(edtDown8);
		x += getValue(edtDown9);
		x += getValue(edtDown10);
		return x;
	}
	
	private void bidGame() {
		// Both onFailure and onSuccess dismiss this dialog, so it stays up only while the request
		// is pending.
		waitDialog.show();
		// Falls back to an empty token when none is stored.
		String token = mStore.getString(SDS_Constants.AUTH_TOKEN,"");
		// Always ten values with blanks as 0; with only up1 = 5 this is "5,0,0,0,0,0,0,0,0,0".
		String ups = getValue(edtUp1)+","+getValue(edtUp2)+","+getValue(edtUp3)+","
					+getValue(edtUp4)+","+getValue(edtUp5)+","+getValue(edtUp6)+","
					+getValue(edtUp7)+","+getValue(edtUp8)+","+getValue(edtUp9)+","
					+getValue(edtUp10);
		String downs = getValue(edtDown1)+","+getValue(edtDown2)+","+getValue(edtDown3)+","
				+getValue(edtDown4)+","+getValue(edtDown5)+","+getValue(edtDown6)+","
				+getValue(edtDown7)+","+getValue(edtDown8)+","+getValue(edtDown9)+","
				+getValue(edtDown10);
		RequestParams post = new RequestParams();
		post.put("token", token);
		post.put("commodity", commodityName);
		post.put("up_percentages", ups);
		post.put("down_percentages", downs);
		
		JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
				waitDialog.dismiss();
				iMsg.WARNING_MSG(SDS_Game.this, "Warning", getString(R.string.lbl_request_fail), null);
				e.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				waitDialog.dismiss();
				// Only a 200 status is inspected; any other status goes to the generic
				// invalid-response dialog.
				if(statusCode == 200)
				{
					JSONArray errJ; String err="";
					try {
						// The bid counts as placed only when STATUS is OK and DATA.GAME_BID is
						// DONE; only in that case are the fields cleared.
						if(response.getString("STATUS").equals("OK"))
						{
							JSONObject dataObj = response.getJSONObject("DATA");
							if(dataObj.getString("GAME_BID").equals("DONE"))
							{
								iMsg.SUCCESS_MSG(SDS_Game.this, "Bidding", "Game bid Successfully", null);
								clearAllTextBox();
								
							}
							else {
								iMsg.ERROR_MSG(SDS_Game.this, "Error", "Game Bidding Failed", null);
							}
						}
						else if(response.getString("STATUS").equals("ERROR") && 
								response.getInt("ERR_CODE") == 102)
						{
							errJ = response.getJSONArray("ERR_MSGS");
							
							// Numbers each server message on its own line; ["a", "b"] becomes "1.
							// a\n2. b" after trim removes the final newline.
							for(int i=0;i<errJ.length(); i++) {
								err+= (i+1)+". "+errJ.getString(i)+"\n";
							}
							iMsg.ERROR_MSG(SDS_Game.this, "Error", err.trim(), null);
						}
						else {
							iMsg.ERROR_MSG(SDS_Game.this, "Error", "Invalid Response From Server", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(SDS_Game.this, "Error", "Invalid Response From Server", null);
					}
				}
				else
				{	
					iMsg.ERROR_MSG(SDS_Game.this, "Error", "Invalid Response From Server", null);
				}
				// Runs after every onSuccess, whatever the outcome, but not after onFailure.
				syncWithServer();
			}
			
		};
		
		SDSApp.mService.bidCommodity(post, jsonHandler);
	}
	
	/**
	 * Only onTextChanged does work; it reads all twenty fields each time rather than just the one
	 * that changed.
	 */
	public class iTextWatch implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
		
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			long total = getTotalValues();
			// The cast drops any fraction of the cost; with a sum of 7 and a ticket price of 10.5
			// the result is 73.
			total = (long) (total * SDSApp.SDS_LOTT.getTicketPrice());
			edtTotalAmt.setText(getString(R.string.lbl_rs)+" "+mNumberFormat.format(total));
		}
		
	}

}
