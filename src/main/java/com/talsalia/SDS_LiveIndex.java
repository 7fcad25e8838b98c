/*
 * Shows a live commodity index that reloads from the server every 30 seconds while the screen is
 * in the foreground. A Runnable posted on the inherited handler calls getReport, which sends the
 * stored auth token to the live-index service. A successful reply goes to parseJSON, which
 * rebuilds mIndex, and then to setUpIndex, which replaces every row in the holder layout. Each row
 * is built by getViewRow and carries a line graph from getGraph that plots that commodity's
 * auction tickets. Request and parsing errors are shown as dialogs, and the rows already on screen
 * stay as they were.
 */
package com.talsalia;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewSeries.GraphViewSeriesStyle;
import com.jjoe64.graphview.LineGraphView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.talsalia.data.AuctionTicket;
import com.talsalia.data.LiveIndexItem;
import com.talsalia.data.SDS_Constants;
import com.talsalia.widget.iMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live Index Activity Class
 */
public class SDS_LiveIndex extends BaseActivity {

	private TextView mTimerLbl, mBalanceLbl;
	private LinearLayout mHolder;
	/**
	 * Parsed rows from the latest reply; parseJSON clears and refills this same list, and
	 * setUpIndex reads it.
	 */
	private List<LiveIndexItem> mIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_live_index);

		mTimerLbl = (TextView) findViewById(R.id.lbl_timer);
		mBalanceLbl = (TextView) findViewById(R.id.lbl_balance);
		lblAppUserName = (TextView) findViewById(R.id.lbl_app_username);
		btnMenu = (ImageView) findViewById(R.id.btn_menu);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		progressBackend = (ProgressBar) findViewById(R.id.prog_backend);
		updateTimeTick(mTimerLbl);
		updateBalance(mBalanceLbl);

		mHolder = (LinearLayout) findViewById(R.id.layout_index_holder);

		btnMenu.setVisibility(View.GONE);
		btnBack.setVisibility(View.VISIBLE);

		// Created here, before onResume starts the first fetch, because parseJSON clears and
		// refills this list rather than replacing it.
		mIndex = new ArrayList<LiveIndexItem>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A post with no delay fetches at once on every resume, and the task then schedules each
		// later fetch itself.
		mHandler.post(mUpdateIndexTask);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing pending callbacks stops the 30-second loop while hidden; a request already in
		// flight still completes and updates the views.
		mHandler.removeCallbacks(mUpdateIndexTask);
	}

	// Refreshes the index every 30 seconds while the screen is visible
	private Runnable mUpdateIndexTask = new Runnable() {
		@Override
		public void run() {
			getReport();
			// getReport only starts an asynchronous request, so the next run is scheduled 30
			// seconds after this one starts, not after its reply arrives.
			mHandler.postDelayed(mUpdateIndexTask, 30000);
		}
	};

	protected void getReport() {
		showPB();
		String token = mStore.getString(SDS_Constants.AUTH_TOKEN, "");

		JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
				hidePB();
				iMsg.WARNING_MSG(SDS_LiveIndex.this, "Error", getString(R.string.lbl_request_fail), null);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				hidePB();
				// Any status other than 200 gets only the generic message.
				if (statusCode == 200) {
					try {
						if (response.getString("STATUS").equals("OK"))
							parseJSON(response.getJSONArray("DATA"));
						else {
							// Only ERR_CODE 102 carries a list of server messages; every other
							// non-OK reply gets the generic text.
							if (response.getString("STATUS").equals("ERROR") && response.getInt("ERR_CODE") == 102) {
								JSONArray errJ = response.getJSONArray("ERR_MSGS");
								// For ERR_MSGS ["Session expired","Login again"] the loop builds
								// "1. Session expired\n2. Login again\n", and trim drops the final
								// newline.
								String err = "";
								for (int i = 0; i < errJ.length(); i++)
									err += (i + 1) + ". " + errJ.getString(i) + "\n";
								iMsg.ERROR_MSG(SDS_LiveIndex.this, "Error", err.trim(), null);
								return;
							} else {
								iMsg.ERROR_MSG(SDS_LiveIndex.this, "Error", "Invalid Response From Server", null);
								return;
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(SDS_LiveIndex.this, "Error", "Invalid Response From Server", null);
					}
				} else {
					iMsg.ERROR_MSG(SDS_LiveIndex.this, "Error", "Invalid Response From Server", null);
				}
			}
		};
		// The call is asynchronous; the handler above runs later, and hidePB is called on both its
		// success and failure paths.
		SDSApp.mService.getLiveIndex(token, jsonHandler);
	}

	protected void parseJSON(JSONArray data) {
		try {
			// If an item fails to parse, mIndex is left partly filled but setUpIndex is skipped,
			// so the rows on screen keep showing the previous data.
			mIndex.clear();
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				LiveIndexItem li = new LiveIndexItem();
				li.setName(obj.getString("COMMODITY_NAME"));
				li.setCommodityId(obj.getString("COMMODITY_ID"));
				li.setChangedType(obj.getString("CHANGED_TYPE"));
				li.setCurrentRate(obj.getDouble("CURRENT_RATE"));
				li.setChangedPercentage(obj.getDouble("CHANGED_PERCENTAGE"));
				JSONArray aTickets = obj.getJSONArray("REC");
				List<AuctionTicket> atList = new ArrayList<AuctionTicket>();
				for (int j = 0; j < aTickets.length(); j++) {
					JSONObject at = aTickets.getJSONObject(j);
					AuctionTicket tmp = new AuctionTicket();
					tmp.setId(at.getString("AUCTION_TICKET_ID"));
					tmp.setChangedType(at.getString("CHANGE_TYPE"));
					tmp.setAuctionId(at.getString("AUCTION_DETAILS_ID"));
					// The ticket percentage is read as an int, while the commodity-level
					// percentage above is a double.
					tmp.setChangedPercentage(at.getInt("CHANGED_PERCENTAGE"));
					tmp.setTicketCount(at.getLong("TOTAL_TICKET_COUNT"));
					atList.add(tmp);
				}
				li.setAuctionTickets(atList);
				mIndex.add(li);
			}

			// Reached only after every item parsed, so the rows are rebuilt all at once or not at
			// all.
			setUpIndex();
		} catch (JSONException e) {
			e.printStackTrace();
			iMsg.ERROR_MSG(this, "Error", "Invalid Response From Server", null);
		}
	}

	protected void setUpIndex() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Clearing first keeps rows from piling up on each 30-second refresh.
		mHolder.removeAllViews();
		for (LiveIndexItem item : mIndex)
			mHolder.addView(getViewRow(mInflater, item));
	}

	protected View getViewRow(LayoutInflater mInflater, LiveIndexItem item) {
		// Inflated with a null parent, so the row's root layout attributes are not applied;
		// setUpIndex attaches it to the holder.
		View v = mInflater.inflate(R.layout.layout_live_index_item, null);
		TextView lblCommodityName, lblOpenPrice, lblSaleoutPer;
		ImageView imgCommodity, imgChange;
		LinearLayout mGraphHolder;
		lblCommodityName = (TextView) v.findViewById(R.id.lbl_commodity_name);
		lblOpenPrice = (TextView) v.findViewById(R.id.lbl_opening_price);
		lblSaleoutPer = (TextView) v.findViewById(R.id.lbl_saleout_percentage);
		imgCommodity = (ImageView) v.findViewById(R.id.img_commodity_img);
		imgChange = (ImageView) v.findViewById(R.id.img_change_type);
		mGraphHolder = (LinearLayout) v.findViewById(R.id.layout_graph);

		lblCommodityName.setText(item.getName());
		// The cast truncates before formatting, so a rate of 1234.9 is shown as 1234 through the
		// inherited mNumberFormat.
		lblOpenPrice.setText(getString(R.string.lbl_rs) + " " + mNumberFormat.format((int) item.getCurrentRate().doubleValue()));
		// Also truncated: 12.7 is shown as "12%".
		lblSaleoutPer.setText((int) item.getChangedPercentage().doubleValue() + "%");
		// IDs other than these four leave the image as the row layout defines it.
		if (item.getCommodityId().equals("COMMODITY-1"))
			imgCommodity.setImageResource(R.drawable.diamond_rice);
		else if (item.getCommodityId().equals("COMMODITY-2"))
			imgCommodity.setImageResource(R.drawable.platina_rice);
		else if (item.getCommodityId().equals("COMMODITY-3"))
			imgCommodity.setImageResource(R.drawable.gold_rice);
		else if (item.getCommodityId().equals("COMMODITY-4"))
			imgCommodity.setImageResource(R.drawable.silver_rice);

		// Any value other than the exact string "Up" shows the red arrow.
		if (item.getChangedType().equals("Up"))
			imgChange.setImageResource(R.drawable.green_arrow);
		else
			imgChange.setImageResource(R.drawable.red_arrow);
		// A new graph is built for each row on every refresh, since the whole row is re-inflated.
		mGraphHolder.addView(getGraph(item.getAuctionTickets()));
		Log.i("SDS", "AUCT: " + item.getAuctionTickets().size());

		return v;
	}

	@SuppressWarnings("deprecation")
	protected GraphView getGraph(List<AuctionTicket> items) {
		GraphView graphView = new LineGraphView(this, "");
		List<GraphViewData> upList = new ArrayList<GraphViewData>();
		List<GraphViewData> downList = new ArrayList<GraphViewData>();
		for (AuctionTicket at : items) {
			// Each ticket becomes a point with its changed percentage on the x axis and its ticket
			// count on the y axis, e.g. an "Up" ticket at 5% with 120 tickets gives (5, 120).
			if (at.getChangedType().equals("Up")) {
				upList.add(new GraphViewData(at.getChangedPercentage(), at.getTicketCount()));
			} else {
				// Counts for non-"Up" tickets are negated so they plot below the axis, e.g. 3%
				// with 40 tickets gives (3, -40).
				downList.add(new GraphViewData(at.getChangedPercentage(), -at.getTicketCount()));
			}
		}
		// Series take arrays; an empty list gives an empty series, and the graph is still added to
		// the row.
		GraphViewData[] mUpData = upList.toArray(new GraphViewData[upList.size()]);
		GraphViewData[] mDownData = downList.toArray(new GraphViewData[downList.size()]);

		GraphViewSeries upSeries = new GraphViewSeries("UP", new GraphViewSeriesStyle(Color.GREEN, 2), mUpData);
		GraphViewSeries downSeries = new GraphViewSeries("DOWN", new GraphViewSeriesStyle(Color.RED, 2), mDownData);
		graphView.addSeries(upSeries);
		graphView.addSeries(downSeries);
		// Lets the user zoom and scroll the plot instead of seeing a fixed range.
		graphView.setScalable(true);
		graphView.setScrollable(true);
		graphView.getGraphViewStyle().setNumHorizontalLabels(10);
		graphView.getGraphViewStyle().setNumVerticalLabels(5);
		graphView.getGraphViewStyle().setTextSize(25);
		graphView.getGraphViewStyle().setGridColor(Color.parseColor("#505050"));
		graphView.getGraphViewStyle().setHorizontalLabelsColor(Color.YELLOW);
		graphView.getGraphViewStyle().setVerticalLabelsColor(Color.YELLOW);

		return graphView;
	}
}
