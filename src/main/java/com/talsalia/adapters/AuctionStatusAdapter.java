/*
 * Lists auction status items, each row showing its figures plus Sale and Delivery buttons. Sale
 * calls saleTicket with the row's ticket and result ids; Delivery fills the shared invoice dialog
 * and, on submit, calls deliveryTicket. Both requests read the auth token from LocalStore, show
 * the shared wait dialog and send a POST through SDSApp.mService. On an OK reply they notify the
 * optional OnUpdateInstance listener when the server reports DONE and refresh
 * SDS_AuctionStatus.mInstance if set. One wait dialog and one invoice dialog are created per
 * adapter and shared by every row.
 */
package com.talsalia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talsalia.R;
import com.talsalia.SDSApp;
import com.talsalia.SDS_AuctionStatus;
import com.talsalia.data.AucStatusItem;
import com.talsalia.data.LocalStore;
import com.talsalia.data.SDS_Constants;
import com.talsalia.widget.SDS_InvoiceDialog;
import com.talsalia.widget.SDS_WaitDialog;
import com.talsalia.widget.iMsg;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionStatusAdapter extends BaseAdapter {
	private Context mCtx;
	private List<AucStatusItem> mList;
	private LayoutInflater mInflator;

	private SDS_WaitDialog wait;
	/**
	 * Shared by all rows; each Delivery click overwrites its fields and submit listener, so submit
	 * acts on the last clicked row.
	 */
	private SDS_InvoiceDialog mInvoice;

	/**
	 * Stays null until setOnUpdateInstace is called, and the response handlers skip the callback
	 * while it is null.
	 */
	private OnUpdateInstance mInstance;

	public AuctionStatusAdapter(Context context, List<AucStatusItem> items) {
		mCtx = context;
		mList = items;
		mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		wait = new SDS_WaitDialog(context);
		mInvoice = new SDS_InvoiceDialog(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the AucStatusItem, so code that needs the item must read
		// it from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflator.inflate(R.layout.list_item_auction_status, null);
			holder.lblName = (TextView) v.findViewById(R.id.lbl_commodity_name);
			holder.lblStatus = (TextView) v.findViewById(R.id.lbl_tistatus);
			holder.lblLottPlayed = (TextView) v.findViewById(R.id.lbl_lott_played);
			holder.lblTotalAmt = (TextView) v.findViewById(R.id.lbl_total_amt);
			holder.lblCompAmt = (TextView) v.findViewById(R.id.lbl_company_amt);
			holder.lblGrossTotal = (TextView) v.findViewById(R.id.lbl_gross_total);
			holder.btnSale = (Button) v.findViewById(R.id.btn_sale);
			holder.btnDelivery = (Button) v.findViewById(R.id.btn_delivery);
			holder.imgChangedType = (ImageView) v.findViewById(R.id.img_changed_type);

			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Final so the click listeners below capture this row's item; they are set again on every
		// call, so a recycled row's buttons act on its current item.
		final AucStatusItem ast = mList.get(position);
		holder.lblName.setText("" + ast.getCommodityName());
		holder.lblStatus.setText("" + ast.getChangedPercentage() + "%");
		holder.lblLottPlayed.setText("" + ast.getTotalLottPlayed());
		// intValue drops the fraction, so a total of 12.9 shows as 12.
		holder.lblTotalAmt.setText("" + ast.getTotalAmount().intValue());
		holder.lblCompAmt.setText("" + ast.getCompanyAmount());
		holder.lblGrossTotal.setText("" + ast.getGrossTotal().intValue());

		// Only the exact text Up gets the green arrow and colour; any other value, including
		// lowercase up, gets red.
		if (ast.getChangedType().equals("Up")) {
			holder.imgChangedType.setImageResource(R.drawable.green_arrow);
			holder.lblStatus.setTextColor(Color.parseColor("#2bb619"));
		} else {
			holder.imgChangedType.setImageResource(R.drawable.red_arrow);
			holder.lblStatus.setTextColor(Color.parseColor("#fd4040"));
		}

		holder.btnSale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saleTicket(ast.getTicketId(), ast.getGameResultId());
			}
		});

		holder.btnDelivery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mInvoice.setSubdealerName(SDSApp.USER_NAME);
				mInvoice.setCommodityName(ast.getCommodityName());
				// The KG field is filled from the total amount, and both total fields from the
				// delivery amount, each truncated to a whole number.
				mInvoice.setKG("" + ast.getTotalAmount().intValue());
				mInvoice.setRate("" + ast.getDeliveryRate().intValue());
				mInvoice.setTotal("" + ast.getDeliveryAmount().intValue());
				mInvoice.setTotalAmount("" + ast.getDeliveryAmount().intValue());
				mInvoice.setOnSubmitListner(new SDS_InvoiceDialog.OnSubmitClick() {

					@Override
					public void onSubmitClick() {
						deliveryTicket(ast.getTicketId(), ast.getGameResultId());
					}
				});

				mInvoice.show();

			}
		});

		return v;
	}

	/**
	 * Shows the wait dialog, posts the ticket and result ids with the stored token, and lets the
	 * handler report the sale outcome.
	 */
	protected void saleTicket(String ticketId, String gameResultId) {
		if (wait != null) {
			wait.show();
		}
		// Reads the token on each call, falling back to an empty string when none is stored.
		String token = new LocalStore(mCtx).getString(SDS_Constants.AUTH_TOKEN, "");
		RequestParams post = new RequestParams();
		post.put("token", token);
		post.put("game_ticket_id", ticketId);
		post.put("game_result_id", gameResultId);

		JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
				if (wait != null) {
					wait.dismiss();
				}
				iMsg.WARNING_MSG(mCtx, "Error", mCtx.getString(R.string.lbl_request_fail), null);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				if (wait != null) {
					wait.dismiss();
				}
				// Any non-200 code that still reaches onSuccess is reported as an invalid
				// response.
				if (statusCode == 200) {
					try {
						if (response.getString("STATUS").equals("OK")) {

							// Throws JSONException when DATA or WIN_TICKET_SELL is missing, which
							// the catch turns into the generic error.
							if (response.getJSONObject("DATA").getString("WIN_TICKET_SELL").equals("DONE")) {
								iMsg.SUCCESS_MSG(mCtx, "Success", "Ticket Sell Complete", null);
								// The listener is notified only when the sale is DONE.
								if (mInstance != null) {
									mInstance.onUpdate();
								}
							} else {
								iMsg.ERROR_MSG(mCtx, "ERROR", "Ticket Sell Failed", null);
							}

							// Runs for every OK reply, whether or not the sale was DONE.
							if (SDS_AuctionStatus.mInstance != null) {
								SDS_AuctionStatus.mInstance.updateUI();
							}

						} else if (response.getString("STATUS").equals("ERROR") && response.getInt("ERR_CODE") == 102) {
							// Numbers each server message from 1, one per line, and trims the
							// trailing newline before showing them.
							JSONArray errJ = response.getJSONArray("ERR_MSGS");
							String err = "";
							for (int i = 0; i < errJ.length(); i++) {
								err += (i + 1) + ". " + errJ.getString(i) + "\n";
							}
							iMsg.ERROR_MSG(mCtx, "Error", err.trim(), null);
						} else {
							iMsg.ERROR_MSG(mCtx, "Error", "Invalid Response From Server", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(mCtx, "Error", "Invalid Response From Server", null);
					}
				} else {
					iMsg.ERROR_MSG(mCtx, "Error", "Invalid Response From Server", null);
				}
			}
		};
		SDSApp.mService.saleTicket(post, jsonHandler);
	}

	/**
	 * Follows the same steps as saleTicket, but calls deliverTicket and checks WIN_TICKET_DELIVERY
	 * in the reply.
	 */
	protected void deliveryTicket(String ticketId, String gameResultId) {
		if (wait != null) {
			wait.show();
		}
		String token = new LocalStore(mCtx).getString(SDS_Constants.AUTH_TOKEN, "");
		RequestParams post = new RequestParams();
		post.put("token", token);
		post.put("game_ticket_id", ticketId);
		post.put("game_result_id", gameResultId);

		JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
				if (wait != null) {
					wait.dismiss();
				}
				iMsg.WARNING_MSG(mCtx, "Error", mCtx.getString(R.string.lbl_request_fail), null);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				if (wait != null) {
					wait.dismiss();
				}
				if (statusCode == 200) {
					try {
						if (response.getString("STATUS").equals("OK")) {

							// A missing DATA object or WIN_TICKET_DELIVERY key throws
							// JSONException and ends in the generic error.
							if (response.getJSONObject("DATA").getString("WIN_TICKET_DELIVERY").equals("DONE")) {
								iMsg.SUCCESS_MSG(mCtx, "Success", "Delivery on the way.", null);
								if (mInstance != null) {
									mInstance.onUpdate();
								}
							} else {
								iMsg.ERROR_MSG(mCtx, "ERROR", "Ticket Delivery Failed", null);
							}

							// Refreshes the status screen for every OK reply, even when delivery
							// was not DONE.
							if (SDS_AuctionStatus.mInstance != null) {
								SDS_AuctionStatus.mInstance.updateUI();
							}

						} else if (response.getString("STATUS").equals("ERROR") && response.getInt("ERR_CODE") == 102) {
							JSONArray errJ = response.getJSONArray("ERR_MSGS");
							String err = "";
							for (int i = 0; i < errJ.length(); i++) {
								err += (i + 1) + ". " + errJ.getString(i) + "\n";
							}
							iMsg.ERROR_MSG(mCtx, "Error", err.trim(), null);
						} else {
							iMsg.ERROR_MSG(mCtx, "Error", "Invalid Response From Server", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(mCtx, "Error", "Invalid Response From Server", null);
					}
				} else {
					iMsg.ERROR_MSG(mCtx, "Error", "Invalid Response From Server", null);
				}
			}
		};
		SDSApp.mService.deliverTicket(post, jsonHandler);
	}

	public static class ViewHolder {
		public Button btnSale;
		public Button btnDelivery;
		public TextView lblName;
		public TextView lblStatus;
		public TextView lblLottPlayed;
		public TextView lblTotalAmt;
		public TextView lblCompAmt;
		public TextView lblGrossTotal;
		public ImageView imgChangedType;
	}

	/**
	 * Replaces any earlier listener; passing null turns the callback off.
	 */
	public void setOnUpdateInstace(OnUpdateInstance instance) {
		mInstance = instance;
	}

	/**
	 * Called after a sale or delivery the server reports as DONE.
	 */
	public interface OnUpdateInstance {
		public void onUpdate();
	}

}
