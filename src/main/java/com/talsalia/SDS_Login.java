/*
 * Collects an email and password, checks them with the login service and, on success, saves the
 * returned token and user in LocalStore before handing over to the dashboard. clickLogin checks
 * that the trimmed fields are not empty and calls checkLogin, which shows a wait dialog, posts the
 * credentials and handles the JSON reply in an asynchronous handler. When "remember me" is
 * checked, the credentials and a flag are written to the store, and onCreate reads that flag to
 * prefill the fields on the next launch. The welcome label blinks only while the screen is
 * resumed.
 */
package com.talsalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talsalia.data.LocalStore;
import com.talsalia.data.SDS_Constants;
import com.talsalia.util.Utility;
import com.talsalia.widget.SDS_MessageDialog;
import com.talsalia.widget.SDS_WaitDialog;
import com.talsalia.widget.iMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login Screen Activity Class
 */

public class SDS_Login extends Activity {

	private TextView lblWelcome;
	private EditText edtUser, edtPassword;
	private SDS_WaitDialog dlg;
	private SDS_MessageDialog msgDlg;
	private Animation blinkAnim;
	/**
	 * Key-value store shared with other screens; the AUTH_TOKEN written here is what SDS_LiveIndex
	 * sends with its requests.
	 */
	private LocalStore mStore;
	private CheckBox chkRemeberMe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_login);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		dlg = new SDS_WaitDialog(this);
		msgDlg = new SDS_MessageDialog(this);
		mStore = new LocalStore(this);

		edtUser = (EditText) findViewById(R.id.edt_username);
		edtPassword = (EditText) findViewById(R.id.edt_password);

		lblWelcome = (TextView) findViewById(R.id.lbl_welcome);
		chkRemeberMe = (CheckBox) findViewById(R.id.chkRememberMe);
		blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink_anim);

		// The flag is written by checkLogin; the saved email and password are loaded only while it
		// is true.
		if (mStore.getBoolean(SDS_Constants.USER_CHECKED, false)) {
			edtUser.setText("" + mStore.getString(SDS_Constants.USER_EMAIL, ""));
			edtPassword.setText("" + mStore.getString(SDS_Constants.USER_PASSWORD, ""));
			chkRemeberMe.setChecked(true);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		lblWelcome.startAnimation(blinkAnim);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the blink while hidden; onResume starts it again.
		lblWelcome.clearAnimation();
	}

	public void clickLogin(View v) {
		String user = edtUser.getText().toString().trim();
		// Trimming means a password made only of spaces counts as empty, and outer spaces are
		// never sent.
		String pass = edtPassword.getText().toString().trim();
		// The email is checked first, so only one message shows even when both fields are empty.
		if (user.length() == 0) {
			msgDlg.setMessageTitle("Error");
			msgDlg.setMessage("Please enter email id");
			msgDlg.show();
		} else if (pass.length() == 0) {
			msgDlg.setMessageTitle("Error");
			msgDlg.setMessage("Please enter password");
			msgDlg.show();
		} else {
			checkLogin(user, pass);
		}
	}

	public void clickRegister(View v) {
		startActivity(new Intent(SDS_Login.this, SDS_Registration.class));
	}

	public void clickForgotPassword(View v) {
		startActivity(new Intent(SDS_Login.this, SDS_ForgotPassword.class));
	}

	private void checkLogin(final String user, final String pass) {
		dlg.show();
		RequestParams post = new RequestParams();
		post.put("user", user);
		post.put("pwd", pass);

		JsonHttpResponseHandler mJsonHandler = new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				// The wait dialog is dismissed here because onSuccess, which also dismisses it,
				// does not run on failure.
				dlg.dismiss();
				iMsg.WARNING_MSG(SDS_Login.this, "Error", getString(R.string.lbl_request_fail), null);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				// Other status codes skip all handling and only reach the dismissal at the end.
				if (statusCode == 200) {
					try {
						if (response.getString("STATUS").equals("OK")) {
							JSONObject data = response.getJSONObject("DATA");
							mStore.setString(SDS_Constants.AUTH_TOKEN, data.getString("TOKEN"));
							mStore.setString(SDS_Constants.AUTH_USER, data.getString("USER"));
							// Unchecking sets only the flag to false; credentials saved earlier
							// stay in the store but are no longer loaded by onCreate.
							if (chkRemeberMe.isChecked()) {
								mStore.setString(SDS_Constants.USER_EMAIL, user);
								mStore.setString(SDS_Constants.USER_PASSWORD, pass);
								mStore.setBoolean(SDS_Constants.USER_CHECKED, true);
							}else
								mStore.setBoolean(SDS_Constants.USER_CHECKED, false);

							// The wait dialog is still dismissed below after this call returns.
							Utility.switchActivityAndEnd(SDS_Login.this, SDS_Dashboard.class);
						} else if (response.getString("STATUS").equals("ERROR") && response.getInt("ERR_CODE") == 102) {
							JSONArray errJ = response.getJSONArray("ERR_MSGS");
							String err = "";
							for (int i = 0; i < errJ.length(); i++)
								err += (i + 1) + ". " + errJ.getString(i) + "\n";
							msgDlg.setMessageTitle("Error");
							msgDlg.setMessage(err.trim());
							msgDlg.show();
						} else
							iMsg.ERROR_MSG(SDS_Login.this, "Error", "Invalid Response From Server", null);
					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(SDS_Login.this, "Error", "Invalid Response From Server", null);
					}
				}
				// Runs for every reply that reaches onSuccess, including non-200 codes and JSON
				// errors.
				dlg.dismiss();
			}
		};

		SDSApp.mService.appLogin(post, mJsonHandler);

	}
}
