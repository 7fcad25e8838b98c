/*
 * Shows a paged list of auction results for the stored token, loading page 1 in onCreate and
 * further pages as the list scrolls to its end. getReport posts the token and page to
 * SDSApp.mService.getAuctionStatus. A successful reply goes to parseJSON, which appends rows,
 * records the server total in totalGR and advances pageCount, while loadingMore blocks scroll
 * requests during a pending one. The adapter's update callback clears the list and reloads from
 * page 1. The live instance is kept in the static mInstance, through which the public getReport
 * and updateUI can be reached.
 */
package com.talsalia;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talsalia.adapters.AuctionStatusAdapter;
import com.talsalia.adapters.AuctionStatusAdapter.OnUpdateInstance;
import com.talsalia.data.AucStatusItem;
import com.talsalia.data.SDS_Constants;
import com.talsalia.widget.iMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDS_AuctionStatus extends BaseActivity {

	private TextView mTimerLbl, mBalanceLbl;

	private ListView lstReport;
	/**
	 * True while a page is requested. A parsed page, a failed request or a refusal clears it, so
	 * scrolling asks again; a page that fails to parse keeps it true.
	 */
	private boolean loadingMore = true;
	/**
	 * Result total reported by the server, 0 until the first page parses; scrolling stops once the
	 * list holds this many rows.
	 */
	private int totalGR;
	private List<AucStatusItem> mList;
	/**
	 * Next page to request; the update callback resets it to 1, and it rises only after a fully
	 * parsed page.
	 */
	private int pageCount=1;
	private AuctionStatusAdapter mAdapter;
	/**
	 * Static reference to the most recently created instance. It is set in onCreate and cleared
	 * when that instance is destroyed.
	 */
	public static SDS_AuctionStatus mInstance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_auction_status);

		mTimerLbl = (TextView) findViewById(R.id.lbl_timer);
		mBalanceLbl = (TextView) findViewById(R.id.lbl_balance);
		lblAppUserName = (TextView) findViewById(R.id.lbl_app_username);
		btnMenu = (ImageView) findViewById(R.id.btn_menu);
		btnBack = (ImageView) findViewById(R.id.btn_back);

		updateTimeTick(mTimerLbl);
		updateBalance(mBalanceLbl);

		lstReport = (ListView) findViewById(R.id.lst_auction_status);

		btnMenu.setVisibility(View.GONE);
		btnBack.setVisibility(View.VISIBLE);
		
		mList = new ArrayList<AucStatusItem>();
		// Replaces any earlier instance; onDestroy clears it only if it still points to this one.
		mInstance = this;
		mAdapter = new AuctionStatusAdapter(SDS_AuctionStatus.this, mList);
		lstReport.setAdapter(mAdapter);
		
		mAdapter.setOnUpdateInstace(new OnUpdateInstance() {
			
			@Override
			public void onUpdate() {
				// The list is emptied and redrawn before the reload, so old rows vanish while page
				// 1 is fetched; once that page parses, pageCount is 2 for the next scroll.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				pageCount=1;
				getReport(pageCount);
			}
		});

		lstReport.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// e.g. first row 5 plus 5 visible of 10 rows gives 10, the end; paging stops when
				// totalGR equals the row count.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// Load the next page once the end of the list is reached
				if ((lastInScreen == totalItemCount) && !(loadingMore) && (totalGR != totalItemCount)) {
					getReport(pageCount);
				}
			}
		});

		// Initial load; loadingMore already starts true, so scrolling cannot send a request before
		// this page is parsed.
		getReport(pageCount);

	}

	@Override
	protected void onDestroy() {
		// A newer instance may have replaced the reference already; this check keeps an older
		// screen being destroyed from clearing it.
		if (mInstance == this)
			mInstance = null;
		super.onDestroy();
	}

	/**
	 * A parsed page, a failed request or a refusal clears loadingMore; a non-200 status or
	 * unreadable JSON leaves it true.
	 */
	public void getReport(int page) {
		waitDialog.show();
		loadingMore = true;
		String token = mStore.getString(SDS_Constants.AUTH_TOKEN, "");

		RequestParams post = new RequestParams();
		post.put("token", token);
		post.put("page", "" + page);

		JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
				waitDialog.dismiss();
				loadingMore = false;
				iMsg.WARNING_MSG(SDS_AuctionStatus.this, "Error",
						getString(R.string.lbl_request_fail), null);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				waitDialog.dismiss();
				if (statusCode == 200) {
					try {

						if (response.getString("STATUS").equals("OK")) {
							parseJSON(response.getJSONObject("DATA"));
						} else {
							loadingMore = false;
							if (response.getString("STATUS").equals("ERROR")
									&& (response.getInt("ERR_CODE")) == 102) {
								JSONArray errJ = response
										.getJSONArray("ERR_MSGS");
								String err = "";
								for (int i = 0; i < errJ.length(); i++) {
									// i + 1 is added before the text is joined, so two messages
									// give "1. first\n2. second" after trim.
									err += (i + 1 + ". " + errJ.getString(i) + "\n");
								}
								iMsg.ERROR_MSG(SDS_AuctionStatus.this, "Error",
										err.trim(), null);
							} else {
								iMsg.ERROR_MSG(SDS_AuctionStatus.this, "Error",
										"Invalid Response From Server", null);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(SDS_AuctionStatus.this, "Error",
								"Invalid Response From Server", null);
					}
				} else {
					iMsg.ERROR_MSG(SDS_AuctionStatus.this, "Error",
							"Invalid Response From Server", null);
				}

			}
		};

		SDSApp.mService.getAuctionStatus(post, jsonHandler);

	}
	
	/**
	 * Appends one page. A missing field stops the page: earlier rows are shown with an error,
	 * loadingMore stays true and pageCount is unchanged.
	 */
	protected void parseJSON(JSONObject data){
		try {
			// Set before the loop, so the new total is kept even when a later row fails.
			this.totalGR = data.getInt("TOTAL_GR");
			
			JSONArray jOb = data.getJSONArray("GAME_RESULT");
			for (int i = 0; i < jOb.length(); i++) {
				JSONObject o = jOb.getJSONObject(i);
				AucStatusItem obj = new AucStatusItem();
				obj.setTicketId(o.getString("TICKET_ID"));
				obj.setGameResultId(o.getString("GAME_RESULT_ID"));
				obj.setCommodityName(o.getString("COMMODITY_NAME"));
				// JSON keys go to setters with different names, such as WIN_PERCENTAGE into
				// setChangedPercentage and RATE into setDeliveryRate; getInt, getLong and
				// getDouble throw on a missing or non-numeric value, ending the page.
				obj.setChangedPercentage(o.getInt("WIN_PERCENTAGE"));
				obj.setChangedType(o.getString("CHANGE_TYPE"));
				obj.setTotalLottPlayed(o.getLong("TOTAL_LOTT_PLAYED"));
				obj.setTotalAmount(o.getDouble("TOTAL_AMOUNT"));
				obj.setCompanyAmount(o.getDouble("COMPANY_AMOUNT"));
				obj.setGrossTotal(o.getDouble("GROSS_TOTAL"));
				obj.setDeliveryAmount(o.getDouble("DELIVERY_AMOUNT"));
				obj.setDeliveryRate(o.getDouble("RATE"));
				mList.add(obj);
			}
			mAdapter.notifyDataSetChanged();
			loadingMore = false;
			pageCount++;
		} catch (JSONException e) {
			e.printStackTrace();
			mAdapter.notifyDataSetChanged();
			iMsg.ERROR_MSG(SDS_AuctionStatus.this, "Error",
					"Invalid Response From Server", null);
		}
		
	}
	
	/**
	 * Refreshes the balance label and calls the inherited syncWithServer; the list itself is not
	 * reloaded here.
	 */
	public void updateUI(){
		updateBalance(mBalanceLbl);
		syncWithServer();
	}

}
