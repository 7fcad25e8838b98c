/*
 * Lets the user ask for a withdrawal of an amount by cash or online payment. onCreate binds the
 * header and form views and fills the payment dropdown from a string-array resource. clickWithdraw
 * runs validate, then processWithdrawRequest posts the stored token, the amount and a mode through
 * SDSApp.mService with an asynchronous JSON handler. Both handler callbacks dismiss the wait
 * dialog shown before the call. A STATUS of OK syncs, clears the amount and confirms; ERROR with
 * code 102 lists the server's messages; any other reply shows a generic error.
 */
package com.talsalia;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talsalia.data.SDS_Constants;
import com.talsalia.widget.iMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDS_Withdrawal extends BaseActivity {
	private TextView mBalanceLbl;
	private TextView mTimerLbl;

	private EditText edtAmount;
	private Spinner dropdownPayment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_withdrawal);

		mTimerLbl = (TextView) findViewById(R.id.lbl_timer);
		mBalanceLbl = (TextView) findViewById(R.id.lbl_balance);
		// These three views are inherited fields, so they are bound before the BaseActivity
		// helpers below run.
		lblAppUserName = (TextView) findViewById(R.id.lbl_app_username);
		btnMenu = (ImageView) findViewById(R.id.btn_menu);
		btnBack = (ImageView) findViewById(R.id.btn_back);

		updateTimeTick(mTimerLbl); // update local time label
		updateBalance(mBalanceLbl); // update local balance label
		btnMenu.setVisibility(View.GONE);
		btnBack.setVisibility(View.VISIBLE);

		edtAmount = (EditText) findViewById(R.id.edt_withdraw_amount);
		dropdownPayment = (Spinner) findViewById(R.id.dropdown_payment_options);

		// The option texts come from R.array.arr_withdraw_options, and the selected text later
		// decides the posted mode.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.arr_withdraw_options, R.layout.spinner_view);
		dropdownPayment.setAdapter(adapter);
	}

	/**
	 * Fails only when the field has no characters at all; any other text, such as spaces or a
	 * non-number, passes on to the request.
	 */
	protected boolean validate() {
		boolean status = true;
		if (edtAmount.getText().toString().length() == 0) {
			status = false;
			iMsg.ERROR_MSG(this, "Error", "Please Enter Amount", null);
		}
		return status;
	}

	public void clickWithdraw(View v) {
		if (validate()) {
			processWithdrawRequest();
		}
	}

	private void processWithdrawRequest() {
		// Shown before the request and dismissed in both onFailure and onSuccess, so each path
		// that ends the call closes it.
		waitDialog.show();
		RequestParams post = new RequestParams();
		// Falls back to an empty token when none is stored.
		post.put("token", mStore.getString(SDS_Constants.AUTH_TOKEN, ""));
		post.put("amount", edtAmount.getText().toString().trim());
		String mode = dropdownPayment
				.getSelectedItem().toString().trim();
		// Only the exact text Cash, after trimming, posts Cash; any other selected option posts
		// Online.
		if (mode.equals("Cash")) {
			post.put("mode", "Cash");
		} else {
			post.put("mode", "Online");
		}

		JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
				waitDialog.dismiss();
				iMsg.WARNING_MSG(SDS_Withdrawal.this, "Error", getString(R.string.lbl_request_fail), null);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				waitDialog.dismiss();
				// A 2xx code other than 200 still reaches onSuccess and is treated as an invalid
				// response.
				if (statusCode == 200) {
					try {
						// getString throws JSONException when STATUS is absent, which the catch
						// below turns into the generic error.
						if (response.getString("STATUS").equals("OK")) {
							syncWithServer();
							edtAmount.setText("");
							iMsg.SUCCESS_MSG(SDS_Withdrawal.this, "Withdrawal", "Your withdrawal Request Posted", null);
						} else if (response.getString("STATUS").equals("ERROR") && response.getInt("ERR_CODE") == 102) {
							JSONArray errJ = response.getJSONArray("ERR_MSGS");
							String err = "";
							// Numbers each message from 1, one per line: a two-item array of a and
							// b becomes "1. a\n2. b\n", and trim drops the final newline.
							for (int i = 0; i < errJ.length(); i++) {
								err += (i + 1) + ". " + errJ.getString(i) + "\n";
							}
							iMsg.ERROR_MSG(SDS_Withdrawal.this, "Error", err.trim(), null);
						} else {
							iMsg.ERROR_MSG(SDS_Withdrawal.this, "Error", "Invalid Response From Server", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(SDS_Withdrawal.this, "Error", "Invalid Response From Server", null);
					}
				} else {
					iMsg.ERROR_MSG(SDS_Withdrawal.this, "Error", "Invalid Response From Server", null);
				}
			}
		};
		SDSApp.mService.withdraw(post, jsonHandler);
	}
}
