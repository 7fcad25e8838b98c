/*
 * Base screen for the app's auction activities: it keeps a shared server clock ticking, refreshes
 * shared auction, commodity, lot and balance data from the server, and drives the clock, countdown
 * and balance labels that subclasses hand in. onResume starts a self-reposting one-second clock
 * loop on the main Handler, a five-minute sync loop and a background Timer that advances
 * SDSApp.SDS_SERVER_DATE, and onPause stops all three. Each sync replaces the server clock and
 * shared data in SDSApp, then tells a dashboard or game subclass to redraw and restarts the draw
 * countdown. logoutApp works on whichever activity last resumed.
 */
package com.talsalia;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.navdrawer.SimpleSideDrawer;
import com.talsalia.data.Auction;
import com.talsalia.data.Commodity;
import com.talsalia.data.LocalStore;
import com.talsalia.data.Lott;
import com.talsalia.data.SDS_Constants;
import com.talsalia.widget.SDS_AuctionStopDialog;
import com.talsalia.widget.SDS_MessageDialog;
import com.talsalia.widget.SDS_WaitDialog;
import com.talsalia.widget.iMsg;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {

	public static final String TAG = "SDS";
	/**
	 * Set in every onResume, so it points at the most recently resumed screen; logoutApp uses it
	 * both as its context and as the screen it finishes.
	 */
	public static BaseActivity iceInstance;
	/* NAVIGATION DRAWER */
	public static SimpleSideDrawer mNav;
	protected ProgressBar progressBackend;
	protected TextView lblAppUserName;
	protected TextView lblTimer;
	protected TextView lblBalance;
	protected ImageView btnMenu, btnBack;
	protected LocalStore mStore;
	protected Handler mHandler;
	protected NumberFormat mNumberFormat;
	/**
	 * Cancelled in onPause; a cancelled java.util.Timer cannot take new tasks, so onResume builds
	 * a fresh one each time.
	 */
	protected Timer mTask;
	protected SDS_WaitDialog waitDialog;
	protected SDS_MessageDialog msgDialog;
	protected SDS_AuctionStopDialog msgStopAuction;

	protected TextView lblReverseTimerBase;

	/**
	 * Holds only this activity: each instance builds its own list in onCreate and removes itself
	 * in onDestroy.
	 */
	public List<BaseActivity> activityStack;

	/**
	 * No time zone is set, so the server's date strings are parsed in the device's default zone.
	 */
	protected SimpleDateFormat MYSQL_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	protected void setReverseTimer(TextView _txtView) {
		lblReverseTimerBase = _txtView;
	}

	/**
	 * Counts down from the shared server time to the auction's draw time in one-second ticks,
	 * writing the remainder into the label given to setReverseTimer; it returns silently until the
	 * label, auction and server date all exist. Example: draw at 12:30:00 and server at 12:28:15
	 * give 105000 ms, first shown as "01 : 45". If the draw time has passed, the difference is
	 * zero or negative and the timer finishes at once, showing "00:00".
	 */
	protected void startReverseTimer() {
		if (lblReverseTimerBase == null || SDSApp.SDS_AUCTION == null
				|| SDSApp.SDS_SERVER_DATE == null) {
			return;
		}
		try {
			long endTime = MYSQL_DATE_FORMAT.parse(
					SDSApp.SDS_AUCTION.getDrawTime()).getTime();
			long startTime = SDSApp.SDS_SERVER_DATE.getTime();
			long countDownTime = endTime - startTime;
			// Cancelling the earlier countdown keeps a single timer writing to the label after
			// repeated syncs.
			if (countDownTimer != null)
				countDownTimer.cancel();
			countDownTimer = new CountDownTimer(countDownTime, 1000) {
				public void onTick(long millisUntilFinished) {
					lblReverseTimerBase.setText(formatTime(millisUntilFinished));
				}

				public void onFinish() {
					lblReverseTimerBase.setText("00:00");
				}
			}.start();
		} catch (ParseException e) {
			// A malformed draw time leaves any running countdown as it was.
			e.printStackTrace();
		}
	}

	/**
	 * Renders minutes and seconds only, each padded to two digits; whole hours are dropped by the
	 * modulo. Example: 3725000 ms is 3725 s, 62 min, so the result is "02 : 05".
	 */
	public String formatTime(long millis) {
		long seconds = millis / 1000;
		long minutes = seconds / 60;
		seconds = seconds % 60;
		minutes = minutes % 60;

		String sec = String.valueOf(seconds);
		String min = String.valueOf(minutes);

		if (seconds < 10)
			sec = "0" + seconds;
		if (minutes < 10)
			min = "0" + minutes;

		return min + " : " + sec;
	}

	CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Handler, store and dialogs built here are used by the lifecycle callbacks and sync
		// handlers, so subclasses must call super.onCreate before relying on them.
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		mStore = new LocalStore(this);
		waitDialog = new SDS_WaitDialog(this);
		msgDialog = new SDS_MessageDialog(this);
		msgStopAuction = new SDS_AuctionStopDialog(this);
		mNumberFormat = NumberFormat.getInstance();
		activityStack = new ArrayList<BaseActivity>();
		activityStack.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		iceInstance = this;
		// A new drawer is attached on every resume and stored statically, so clickMenu toggles the
		// drawer of the screen in front.
		mNav = new SimpleSideDrawer(this);
		mNav.setLeftBehindContentView(R.layout.menu_behind_left);
		// The clock loop starts here only if a subclass already supplied a label; otherwise
		// updateTimeTick starts it.
		if (lblTimer != null)
			mHandler.post(mTimerTask);
		// Posting the sync task runs a server sync at once on every resume, then every five
		// minutes.
		mHandler.post(mSyncTask);
		mTask = new Timer();
		mTask.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, not the main thread. It moves the shared server clock
				// on by 1000 ms each second so it keeps counting between syncs; the lock keeps a
				// sync's setTime from being overwritten.
				synchronized (SDSApp.SDS_SERVER_DATE) {
					SDSApp.SDS_SERVER_DATE.setTime(SDSApp.SDS_SERVER_DATE
							.getTime() + 1000);
				}
			}
		}, 1000, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing both callbacks and cancelling the Timer means no label updates, syncs or clock
		// increments run while the screen is paused.
		mHandler.removeCallbacks(mTimerTask);
		mHandler.removeCallbacks(mSyncTask);
		mTask.cancel();
		mTask.purge();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it no longer writes to this screen's label.
		if (countDownTimer != null)
			countDownTimer.cancel();
		activityStack.remove(this);
		super.onDestroy();
	}

	/**
	 * Runs on the main thread each second: shows the server clock and, on an SDS_Game screen, when
	 * the clock crosses the auction end time, shows the stop dialog, syncs and schedules the
	 * dialog's close. It then reposts itself, so only removeCallbacks in onPause stops the loop;
	 * it assumes lblTimer is set.
	 */
	private Runnable mTimerTask = new Runnable() {
		@Override
		public void run() {
			// The clock label uses 24-hour "HH".
			SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm:ss");
			lblTimer.setText(clockFormat.format(SDSApp.SDS_SERVER_DATE));

			if (SDSApp.SDS_AUCTION != null) {
				try {
					long showTime = MYSQL_DATE_FORMAT.parse(SDSApp.SDS_AUCTION
							.getEndTime()).getTime();

					long currTime = SDSApp.SDS_SERVER_DATE.getTime();

					// Fires on the tick that reaches or passes the end time, also when a tick or
					// a sync skips the exact end second.
					boolean ended = lastTime < showTime && currTime >= showTime;
					// Example: end 18:00:00, previous tick 17:59:59, current 18:00:00 gives true;
					// on the next tick lastTime is 18:00:00, no longer below the end, so the
					// dialog shows once per end time.
					lastTime = currTime;
					if (ended) {
						// Other screens still track lastTime but never show the stop dialog.
						if (BaseActivity.this instanceof SDS_Game) {
							msgStopAuction.show();
							syncWithServer();
							mHandler.postDelayed(mCloseDialog, 20000);
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			mHandler.postDelayed(mTimerTask, 1000);
		}
	};

	/** The server time at the previous tick; none yet, so opening the screen fires nothing. */
	private long lastTime = Long.MAX_VALUE;

	/**
	 * Closes the stop dialog 20 seconds after it appears, unless it was already closed.
	 */
	private Runnable mCloseDialog = new Runnable() {
		public void run() {
			if (msgStopAuction != null && msgStopAuction.isShowing())
				msgStopAuction.dismiss();
		}
	};

	/**
	 * Syncs, then reschedules itself 300000 ms (five minutes) later.
	 */
	private Runnable mSyncTask = new Runnable() {
		@Override
		public void run() {
			syncWithServer();
			mHandler.postDelayed(mSyncTask, 300000);
		}
	};

	/**
	 * Stores the clock label and starts the one-second loop.
	 */
	protected void updateTimeTick(TextView mLbl) {
		lblTimer = mLbl;
		mHandler.post(mTimerTask);
	}

	protected void updateBalance(TextView mLbl) {
		lblBalance = mLbl;
		updateBalance();
	}

	/**
	 * Formats with the default locale's grouping, e.g. 1234567 becomes "1,234,567" where commas
	 * group digits; does nothing until a label is given.
	 */
	protected void updateBalance() {
		if (lblBalance != null) {
			lblBalance.setText("Balance: "
					+ this.getString(R.string.lbl_rs)
					+ " "
					+ mNumberFormat
							.format(SDSApp.SDS_USER_BALANCE));
		}
	}

	public void clickMenu(View v) {
		if (mNav != null)
			mNav.toggleLeftDrawer();
		else
			Log.d(TAG, "NULL");
	}

	public void clickBack(View v) {
		finish();
	}

	// The menu's android:onClick is looked up on the activity; the handler is the Application's.
	public void menuItemClick(View v) {
		((SDSApp) getApplication()).menuItemClick(v);
	}

	protected void showPB() {
		// The progress bar takes the user-name label's place while a request runs; nothing changes
		// on screens without a progress bar.
		if (progressBackend != null) {
			progressBackend.setVisibility(View.VISIBLE);
			if (lblAppUserName != null)
				lblAppUserName.setVisibility(View.GONE);
		}
	}

	protected void hidePB() {
		if (progressBackend != null) {
			// INVISIBLE keeps the bar's space so the layout does not shift.
			progressBackend.setVisibility(View.INVISIBLE);
			if (lblAppUserName != null)
				lblAppUserName.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requests the initial data with the stored auth token. STATUS OK hands DATA to
	 * processJsonResponse, ERROR with code 102 lists ERR_MSGS, and anything else shows a generic
	 * error. A non-200 success status shows nothing, and the progress bar is hidden in every
	 * outcome.
	 */
	public void syncWithServer() {
		showPB();
		final String token = mStore.getString(
				SDS_Constants.AUTH_TOKEN, "");
		JsonHttpResponseHandler mJsonHandler = new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				hidePB();
				iMsg.WARNING_MSG(BaseActivity.this, "Warning",
						getString(R.string.lbl_request_fail), null);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				if (statusCode == 200) {
					try {
						if (response.getString("STATUS").equals("OK")) {
							JSONObject data = response.getJSONObject("DATA");
							processJsonResponse(data);
						} else if (response.getString("STATUS").equals("ERROR")
								&& response.getInt("ERR_CODE") == 102) {
							JSONArray errJ = response.getJSONArray("ERR_MSGS");
							String err = "";
							// Example: ["Bad token","Expired"] becomes "1. Bad token\n2. Expired"
							// once trim drops the final newline.
							for (int i = 0; i < errJ.length(); i++) {
								err += (i + 1) + ". " + errJ.getString(i)
										+ "\n";
							}

							iMsg.ERROR_MSG(BaseActivity.this, "Error",
									err.trim(), null);
						} else {
							iMsg.ERROR_MSG(BaseActivity.this, "Error",
									"Invalid Response From Server", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(BaseActivity.this, "Error",
								"Invalid Response From Server", null);
					}
				}
				hidePB();
			}
		};
		SDSApp.mService.getInitialInfo(token, mJsonHandler);
	}

	/**
	 * All five sections and USER_NAME are read before any shared state changes, so a response
	 * missing one leaves SDSApp untouched and shows the parsing error. A bad field further on,
	 * such as in one commodity, stops midway and keeps the earlier updates.
	 */
	private void processJsonResponse(JSONObject mOBJ) {
		try {
			JSONArray jsonLott = mOBJ.getJSONArray("LOTT");
			JSONArray jsonCommodity = mOBJ
					.getJSONArray("CURRENT_AUCTION_COMMODITY");
			JSONObject jsonAuction = mOBJ.getJSONObject("OPEN_AUCTION");
			JSONObject jsonBalance = mOBJ.getJSONObject("BALANCE");
			JSONObject jsonServerTime = mOBJ.getJSONObject("SERVER_TIME");
			SDSApp.USER_NAME = mOBJ.getString("USER_NAME");

			// Locks the same Date as the background Timer so its one-second increment and this
			// reset do not interleave.
			synchronized (SDSApp.SDS_SERVER_DATE) {
				SDSApp.SDS_SERVER_DATE.setTime(jsonServerTime
						.getLong("MILLI_SECONDS"));
			}
			SDSApp.SDS_USER_BALANCE = jsonBalance.getLong("BALANCE");
			updateBalance();

			// The list is replaced, not merged: commodities absent from this response disappear.
			SDSApp.SDS_COMMODITIES.clear();
			for (int i = 0; i < jsonCommodity.length(); i++) {
				JSONObject obj = jsonCommodity.getJSONObject(i);
				Commodity mCommodity = new Commodity();
				mCommodity.setId(obj.getString("COMMODITY_DETAILS_ID"));
				mCommodity.setName(obj.getString("COMMODITY_NAME"));
				mCommodity.setBaseRate(obj.getDouble("BASE_RATE"));
				mCommodity.setPreviousRate(obj.getDouble("PREVIOUS_RATE"));
				mCommodity.setCurrentRate(obj.getDouble("CURRENT_RATE"));
				mCommodity.setChangedAmt(obj.getDouble("CHANGED_AMOUNT"));
				mCommodity.setChangedPercentage(obj
						.getDouble("CHANGED_PERCENTAGE"));
				mCommodity.setChangedType(obj.getString("CHANGED_TYPE"));
				mCommodity.setCommodityId(obj.getString("COMMODITY_ID"));
				mCommodity.setAuctionId(obj.getString("AUCTION_ID"));
				SDSApp.SDS_COMMODITIES.add(mCommodity);
			}

			// Only the first lot is used; an empty LOTT array throws here, after the commodities
			// were already replaced, and ends in the parsing-error dialog.
			JSONObject obj = jsonLott.getJSONObject(0);
			Lott mLott = new Lott();
			mLott.setLottId(obj.getString("LOTT_ID"));
			mLott.setLottValue(obj.getDouble("LOTT_VALUE"));
			mLott.setBrokerageAmtPerKg(obj.getDouble("BROKERAGE_AMOUNT_PER_KG"));
			mLott.setSaleMarginAmtPerKg(obj
					.getDouble("SALE_MARGIN_AMOUNT_PER_KG"));
			mLott.setTicketPrice(obj.getDouble("TICKET_PRICE"));
			SDSApp.SDS_LOTT = mLott;

			Auction mAuc = new Auction();
			mAuc.setAuctionId(jsonAuction.getString("AUCTION_ID"));
			mAuc.setAuctionDate(jsonAuction.getString("AUCTION_DATE"));
			mAuc.setStartTime(jsonAuction.getString("START_TIME"));
			mAuc.setEndTime(jsonAuction.getString("END_TIME"));
			mAuc.setDrawTime(jsonAuction.getString("DRAW_TIME"));
			mAuc.setSearchTime(jsonAuction.getString("SEARCH_TIME"));
			mAuc.setAuctionStatus(jsonAuction.getString("AUCTION_STATUS"));
			mAuc.setMgsShowTime(jsonAuction.getString("MSG_SHOW_TIME"));
			mAuc.setMsgCloseTime(jsonAuction.getString("MSG_CLOSE_TIME"));
			mAuc.setCommissionAmount(jsonAuction.getDouble("COMMISSION_AMOUNT"));
			mAuc.setTotalAmount(jsonAuction.getDouble("TOTAL_AMOUNT"));
			SDSApp.SDS_AUCTION = mAuc;

			if (lblAppUserName != null)
				lblAppUserName.setText("Welcome,\n" + SDSApp.USER_NAME);

			// Subclass hooks run after all shared data is set, so they see this sync's values.
			if (this instanceof SDS_Dashboard) {
				((SDS_Dashboard) this).updateDashboard();
			}
			if (this instanceof SDS_Game) {
				((SDS_Game) this)
						.initialCommoditySetup(((SDS_Game) this).commodityName);
			}

			// Restarted last so the countdown uses the new server time and draw time.
			startReverseTimer();

		} catch (JSONException e) {
			iMsg.ERROR_MSG(BaseActivity.this, "Error", "Response Parsing Error",
					null);
		}
	}

	/**
	 * Logs out through the last resumed activity and does nothing if none has resumed. On STATUS
	 * OK with a DATA object it finishes that activity at once; each error dialog finishes it when
	 * OK is tapped. A non-200 success status only closes the wait dialog.
	 */
	public static void logoutApp() {
		if (iceInstance != null) {
			final SDS_WaitDialog waitDialog = new SDS_WaitDialog(iceInstance);
			waitDialog.show();
			// /appLogout
			RequestParams post = new RequestParams();
			post.put(
					"token",
					new LocalStore(iceInstance).getString(
							SDS_Constants.AUTH_TOKEN, ""));

			JsonHttpResponseHandler mJsonHandler = new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Throwable e,
						JSONObject errorResponse) {
					super.onFailure(statusCode, e, errorResponse);
					waitDialog.dismiss();
					iMsg.WARNING_MSG(iceInstance, "Warning",
							iceInstance.getString(R.string.lbl_request_fail),
							new SDS_MessageDialog.Listener() {

								@Override
								public void onOkClicked() {
									iceInstance.finish();
								}
							});
				}

				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					super.onSuccess(statusCode, response);
					waitDialog.dismiss();
					if (statusCode == 200) {
						try {
							if (response.getString("STATUS").equals("OK")) {
								// fails with JSONException when DATA is missing
								response.getJSONObject("DATA");
								iceInstance.finish();
							} else if (response.getString("STATUS").equals(
									"ERROR")
									&& response.getInt("ERR_CODE") == 102) {
								JSONArray errJ = response
										.getJSONArray("ERR_MSGS");
								String err = "";
								for (int i = 0; i < errJ.length(); i++) {
									err += (i + 1) + ". " + errJ.getString(i)
											+ "\n";
								}

								iMsg.ERROR_MSG(iceInstance, "Error",
										err.trim(), new SDS_MessageDialog.Listener() {

											@Override
											public void onOkClicked() {
												iceInstance.finish();
											}
										});
							} else {
								iMsg.ERROR_MSG(iceInstance, "Error",
										"Invalid Response From Server",
										new SDS_MessageDialog.Listener() {

											@Override
											public void onOkClicked() {
												iceInstance.finish();
											}
										});
							}
						} catch (JSONException e) {
							e.printStackTrace();
							iMsg.ERROR_MSG(iceInstance, "Error",
									"Invalid Response From Server",
									new SDS_MessageDialog.Listener() {

										@Override
										public void onOkClicked() {
											iceInstance.finish();
										}
									});
						}
					}
				}
			};
			SDSApp.mService.appLogout(post, mJsonHandler);
		}
	}
}
