/*
 * Asks the server to send a password to the user, given an email and a mobile number. It extends
 * Activity directly, so it builds its own wait dialog rather than using a shared one. The click
 * handler trims both fields and posts them through appForgotPassword. The handler then reports
 * success, the server's numbered error messages, or an invalid response.
 */
package com.talsalia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talsalia.widget.SDS_WaitDialog;
import com.talsalia.widget.iMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDS_ForgotPassword extends Activity{
	
	private EditText edtEmail,edtMobile;
	/**
	 * Shown for the whole request, and closed in both the failure and the success callbacks.
	 */
	private SDS_WaitDialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_forgot_password);
		
		edtEmail = (EditText)findViewById(R.id.edt_username);
		edtMobile = (EditText)findViewById(R.id.edt_mobile);
		
		dlg = new SDS_WaitDialog(SDS_ForgotPassword.this);
	}
	
	public void clickForgotPass(View v){
		// forgotPassword takes the mobile first and the email second, so the arguments are given
		// in that order.
		forgotPassword(edtMobile.getText().toString().trim(),edtEmail.getText().toString().trim());
	}
	
	public void clickLogin(View v){
		// Closing this screen returns to the one that opened it.
		finish();
	}
	
	private void forgotPassword(String mobile,String email){
		
		// No fields are checked before sending, so empty values go to the server as they are.
		dlg.show();
		RequestParams post = new RequestParams();
		post.put("email", email);
		post.put("mobile", mobile);
		JsonHttpResponseHandler mJsonHandler = new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				dlg.dismiss();
				iMsg.WARNING_MSG(SDS_ForgotPassword.this, "Error", getString(R.string.lbl_request_fail), null);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				// A non-200 status shows no message; only the dialog closes.
				if(statusCode == 200){
					try {
						if(response.getString("STATUS").equals("OK")){
							// fails with JSONException when DATA is missing
							response.getJSONObject("DATA");
							iMsg.SUCCESS_MSG(SDS_ForgotPassword.this, "SUCCESS", "Password Sent", null);
						}else if(response.getString("STATUS").equals("ERROR") && response.getInt("ERR_CODE") == 102){
							JSONArray errJ = response.getJSONArray("ERR_MSGS");
							String err = "";
							for(int i=0;i<errJ.length();i++){
								err += (i+1)+". "+errJ.getString(i)+"\n";
							}
							iMsg.ERROR_MSG(SDS_ForgotPassword.this, "Error", err.trim(), null);
						}else
							iMsg.ERROR_MSG(SDS_ForgotPassword.this, "Error", "INVALID SERVER RESPONSE", null);
					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(SDS_ForgotPassword.this, "Error", "INVALID SERVER RESPONSE", null);
					}
				}
				// Runs after every branch, including the caught JSONException, so the dialog
				// closes on any success callback.
				dlg.dismiss();
			}
			
		};
		
		SDSApp.mService.appForgotPassword(post,mJsonHandler);
	}
}
