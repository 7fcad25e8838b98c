/*
 * Shows a paged list of the user's game tickets for a date range picked in a dialog. onCreate
 * builds the list and opens the dialog. Pressing OK there checks the two dates, stores them in
 * startDate and endDate and calls getReport for page 1. getReport posts the token, range and page
 * to SDSApp.mService.getHistory, and a successful reply goes to parseJSON, which appends tickets,
 * records the server total in totalGT and advances pageCount. Scrolling to the end calls getReport
 * again with the stored range until the list holds totalGT rows, while loadingMore blocks scroll
 * requests during a pending one.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talsalia.adapters.AuctionHistoryAdpter;
import com.talsalia.data.GameTicket;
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

public class SDS_AuctionHistory extends BaseActivity {

	private TextView mTimerLbl, mBalanceLbl;

	private ListView lstReport;
	/**
	 * Starts true so scrolling requests nothing before the first page has been parsed. A
	 * successful parse, a failed request or a refusal sets it back to false, so scrolling asks
	 * again; a page that fails to parse keeps it true.
	 */
	private boolean loadingMore = true;
	/**
	 * Ticket total reported by the server for the current range, 0 until the first page is parsed.
	 * Scrolling stops asking once the list holds this many rows, e.g. 25 of 25.
	 */
	private int totalGT;
	private List<GameTicket> tickets;
	/**
	 * Next page to request. It starts at 1 and goes up by one only after a page parses fully, so
	 * after a failed request the next scroll asks for the same page again.
	 */
	private int pageCount=1;
	private AuctionHistoryAdpter mAdpter;
	/**
	 * Range sent with every page, as zero-padded yyyy-MM-dd text; both stay null until OK is
	 * pressed in the dialog.
	 */
	private String startDate, endDate;
	/**
	 * Read once when the screen is created; it supplies the initial label text and picker
	 * positions, so both default to that day.
	 */
	private Calendar mCalender;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_auction_history);

		mTimerLbl = (TextView) findViewById(R.id.lbl_timer);
		mBalanceLbl = (TextView) findViewById(R.id.lbl_balance);
		lblAppUserName = (TextView) findViewById(R.id.lbl_app_username);
		btnMenu = (ImageView) findViewById(R.id.btn_menu);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		lstReport = (ListView) findViewById(R.id.lst_auction_history);
		tickets = new ArrayList<GameTicket>();

		updateTimeTick(mTimerLbl);
		updateBalance(mBalanceLbl);

		mCalender = Calendar.getInstance();
		mDialog = new Dialog(this);
		
		// Opens the range dialog right away; no report is requested until its OK button is
		// pressed.
		setupDialog();

		btnMenu.setVisibility(View.GONE);
		btnBack.setVisibility(View.VISIBLE);

		mAdpter = new AuctionHistoryAdpter(SDS_AuctionHistory.this, tickets);
		lstReport.setAdapter(mAdpter);
		lstReport.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// position indexes tickets directly because the adapter was built on this same
				// list.
				GameTicket gt = tickets.get(position);
				Intent i = new Intent(SDS_AuctionHistory.this, SDS_TicketDetails.class);
				// The ticket id is passed as text under the "GAME_TICKET" key.
				i.putExtra("GAME_TICKET", "" + gt.getId());
				startActivity(i);
			}
		});

		lstReport.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// lastInScreen equals totalItemCount when the last row is on screen, e.g. first
				// row 5 plus 5 visible of 10 rows gives 10; the totalGT check stops paging once
				// every ticket the server reported is listed.
				int lastInScreen = firstVisibleItem + visibleItemCount;

				// Load the next page once the end of the list is reached
				if ((lastInScreen == totalItemCount) && !(loadingMore)  && (totalGT != totalItemCount)) {
					// Uses the range stored by the OK button and the page after the last one
					// parsed.
					getReport(startDate, endDate, pageCount);
				}
			}
		});

	}

	@SuppressLint("NewApi")
	protected void setupDialog() {
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.dialog_aution_history);

		final TextView lblStartDate = (TextView) mDialog
				.findViewById(R.id.edt_start_date);
		final TextView lblEndDate = (TextView) mDialog
				.findViewById(R.id.edt_end_date);

		DatePicker dpStart = (DatePicker) mDialog
				.findViewById(R.id.dp_start_date);
		DatePicker dpEnd = (DatePicker) mDialog.findViewById(R.id.dp_end_date);
		Button btnOk = (Button) mDialog.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);

		// Calendar.MONTH is zero-based, so 1 is added for display; the label text is not
		// zero-padded, e.g. month 3 day 7 shows as "-3-7".
		int month = mCalender.get(Calendar.MONTH) + 1;

		lblStartDate.setText(mCalender.get(Calendar.YEAR) + "-" + month + "-"
				+ mCalender.get(Calendar.DAY_OF_MONTH));
		lblEndDate.setText(mCalender.get(Calendar.YEAR) + "-" + month + "-"
				+ mCalender.get(Calendar.DAY_OF_MONTH));

		// setMaxDate needs API 11 or later, hence this check and the @SuppressLint; on older
		// devices future dates stay selectable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			dpStart.setMaxDate(System.currentTimeMillis());
			dpEnd.setMaxDate(System.currentTimeMillis());
		}

		// Each picker starts at the creation day and copies every change into its label, which OK
		// later reads; the listener also gets a zero-based month, hence the + 1.
		dpStart.init(mCalender.get(Calendar.YEAR),
				mCalender.get(Calendar.MONTH), mCalender.get(Calendar.DATE),
				new OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int month, int day) {

						lblStartDate.setText(year + "-" + (month + 1) + "-"
								+ day);

					}
				});

		dpEnd.init(mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH),
				mCalender.get(Calendar.DATE), new OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int month, int day) {

						lblEndDate.setText(year + "-" + (month + 1) + "-" + day);

					}
				});

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pattern reads the unpadded label text, e.g. month "3", and format then pads
				// it, so startDate and endDate always go out as yyyy-MM-dd.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date sDate = formatter.parse(lblStartDate.getText()
							.toString());
					Date eDate = formatter.parse(lblEndDate.getText()
							.toString());
					// Equal dates are accepted as a one-day range.
					if(sDate.compareTo(eDate) <= 0){
						startDate = formatter.format(sDate);
						endDate = formatter.format(eDate);
						// Requests page 1 of the new range; the dialog closes only when the range
						// is valid.
						getReport(startDate, endDate,1);
						mDialog.dismiss();
					}else{
						iMsg.ERROR_MSG(SDS_AuctionHistory.this, "Error", "Start Date must not be greater than End date", null);
					}
				} catch (ParseException e) {
					// Reached when either label cannot be read as a date; the dialog stays open.
					e.printStackTrace();
					iMsg.ERROR_MSG(SDS_AuctionHistory.this, "Error", "Please Specify Date", null);
				}

			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		// Shown only after every listener is attached.
		mDialog.show();

	}

	/**
	 * Requests one page and sets loadingMore before the reply arrives, so the scroll listener
	 * cannot send the same request while it waits; waitDialog is dismissed in both callbacks.
	 */
	protected void getReport(String startDate, String endDate, int page) {
		waitDialog.show();
		loadingMore = true;
		// An empty token is sent when none is stored.
		String token = mStore.getString(SDS_Constants.AUTH_TOKEN, "");

		RequestParams post = new RequestParams();
		post.put("token", token);
		post.put("start_date", startDate);
		post.put("end_date", endDate);
		post.put("page", ""+page);

		JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
				waitDialog.dismiss();
				loadingMore = false;
				iMsg.WARNING_MSG(SDS_AuctionHistory.this, "Error",
						getString(R.string.lbl_request_fail), null);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				waitDialog.dismiss();

				// Only status 200 is read; any other code shows an error and leaves loadingMore
				// true, so scrolling sends no further requests.
				if (statusCode == 200) {
					try {

						// A JSONException here, e.g. no STATUS key, also leaves loadingMore true.
						if (response.getString("STATUS").equals("OK")) {
							parseJSON(response.getJSONObject("DATA"));
						} else {
							loadingMore = false;
							if (response.getString("STATUS").equals("ERROR")
									&& (response.getInt("ERR_CODE")) == 102) {
								JSONArray errJ = response
										.getJSONArray("ERR_MSGS");
								String err = "";
								// i + 1 is added before the text is joined, so two messages give
								// "1. first\n2. second", and trim drops the final line break.
								for (int i = 0; i < errJ.length(); i++) {
									err += (i + 1 + ". " + errJ.getString(i) + "\n");
								}
								iMsg.ERROR_MSG(SDS_AuctionHistory.this, "Error",
										err.trim(), null);
							} else {
								iMsg.ERROR_MSG(SDS_AuctionHistory.this, "Error",
										"Invalid Response From Server", null);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(SDS_AuctionHistory.this, "Error",
								"Invalid Response From Server", null);
					}
				} else {
					iMsg.ERROR_MSG(SDS_AuctionHistory.this, "Error",
							"Invalid Response From Server", null);
				}

			}
		};

		SDSApp.mService.getHistory(post, jsonHandler);

	}
	
	/**
	 * Appends one page of tickets. A missing or mistyped field aborts the rest of the page: rows
	 * added before it are shown with an error, loadingMore stays true and pageCount does not
	 * advance.
	 */
	protected void parseJSON(JSONObject data){
		try {
			
			// Set before the ticket loop, so the new total is kept even when a later field fails.
			this.totalGT = data.getInt("TOTAL_GT");
			
			JSONArray jArr = data.getJSONArray("GAME_TICKETS");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject obj = jArr.getJSONObject(i);
				
				GameTicket ticket = new GameTicket();
				ticket.setId(obj.getString("TICKET_ID"));
				ticket.setPurchaseTime(obj.getString("PURCHASE_TIME"));
				ticket.setDealerId(obj.getString("DEALER_ID"));
				// getDouble and getLong throw JSONException when the key is missing or its value
				// cannot be taken as a number, ending the page there.
				ticket.setTotalLott(obj.getDouble("TOTAL_LOTT"));
				ticket.setAuctionDetailId(obj.getString("AUCTION_DETAILS_ID"));
				ticket.setPlayer(obj.getLong("PLAYER"));
				ticket.setTicketAmount(obj.getDouble("TICKET_AMOUNT"));
				ticket.setTotalKg(obj.getLong("TOTAL_KG"));
				ticket.setDrawTime(obj.getString("DRAW_TIME"));
				ticket.setTicketStatus(obj.getString("TICKET_STATUS"));
				ticket.setTicketDate(obj.getString("TICKET_DATE"));
				ticket.setCommodityName(obj.getString("COMMODITY_NAME"));
				
				tickets.add(ticket);
			}
			// Notified once after the whole page is added, so the list redraws once.
			mAdpter.notifyDataSetChanged();
			loadingMore = false;
			pageCount++;
		} catch (JSONException e) {
			e.printStackTrace();
			// Rows added before the bad field are still shown.
			mAdpter.notifyDataSetChanged();
			iMsg.ERROR_MSG(SDS_AuctionHistory.this, "Error",
					"Invalid Response From Server", null);
		}
	}

}
