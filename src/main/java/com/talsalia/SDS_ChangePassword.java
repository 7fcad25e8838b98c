/*
 * Lets a signed-in user change their password. The button handler runs validate, which shows the
 * first failing check as an error. Only when all checks pass does it post the stored token and the
 * three trimmed fields through appChangePassword. The response handler dismisses the wait dialog
 * and then reacts to STATUS; it clears the fields only on success.
 */
package com.talsalia;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talsalia.data.SDS_Constants;
import com.talsalia.widget.iMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDS_ChangePassword extends BaseActivity{

	private TextView mTimerLbl,mBalanceLbl;
	private EditText edtOldPass,edtNewPass,edtCPass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_change_password);
		
		mTimerLbl = (TextView)findViewById(R.id.lbl_timer);
		mBalanceLbl = (TextView)findViewById(R.id.lbl_balance);
		lblAppUserName = (TextView)findViewById(R.id.lbl_app_username);
		btnMenu = (ImageView)findViewById(R.id.btn_menu);
		btnBack = (ImageView)findViewById(R.id.btn_back);
		
		updateTimeTick(mTimerLbl);
		updateBalance(mBalanceLbl);
		
		btnMenu.setVisibility(View.GONE);
		btnBack.setVisibility(View.VISIBLE);
		
		edtOldPass = (EditText)findViewById(R.id.edt_old_pass);
		edtNewPass = (EditText)findViewById(R.id.edt_new_password);
		edtCPass = (EditText)findViewById(R.id.edt_cpassword);
		
	}
	
	/**
	 * Checks in a fixed order and shows only the first failure, so an empty old password hides
	 * every other problem. The match test compares untrimmed text, so "abc " and "abc" fail here,
	 * though the request would send both trimmed.
	 */
	protected boolean validate() {
		boolean isValid = false;
		
		if(edtOldPass.getText().toString().length() == 0){
			iMsg.ERROR_MSG(SDS_ChangePassword.this, "Error", "Please Enter Old Password", null);
		}else if(edtNewPass.getText().toString().length() == 0){
			iMsg.ERROR_MSG(SDS_ChangePassword.this, "Error", "Please Enter New Password", null);
		}else if(edtCPass.getText().toString().length() == 0){
			iMsg.ERROR_MSG(SDS_ChangePassword.this, "Error", "Please Enter Confirm Password", null);
		}else if(!edtCPass.getText().toString().equals(edtNewPass.getText().toString())){
			iMsg.ERROR_MSG(SDS_ChangePassword.this, "Error", "Please ReConfirm Password", null);
		}else{
			isValid = true;
		}
		
		return isValid;
	}

	/**
	 * Has the public View-argument signature that Android uses for layout onClick handlers.
	 */
	public void clickChangePassword(View v){
		if(validate()){
			processChangePasswordRequest();
		}
	}
	
	/**
	 * Runs only after a successful change, so after an error the user can correct the entries
	 * without retyping them.
	 */
	private void clearFields(){
		edtOldPass.setText("");
		edtNewPass.setText("");
		edtCPass.setText("");
	}

	private void processChangePasswordRequest() {
		waitDialog.show();
		RequestParams post = new RequestParams();
		// With no stored token an empty string is still sent.
		post.put("token", mStore.getString(SDS_Constants.AUTH_TOKEN, ""));
		post.put("old_password", edtOldPass.getText().toString().trim());
		post.put("new_password", edtNewPass.getText().toString().trim());
		post.put("conf_password", edtCPass.getText().toString().trim());
		
		JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler(){
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
				waitDialog.dismiss();
				iMsg.WARNING_MSG(SDS_ChangePassword.this, "Error", getString(R.string.lbl_request_fail), null);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				waitDialog.dismiss();
				if(statusCode == 200){
					try {
						// Anything other than OK or error code 102 is reported as an invalid
						// response.
						if(response.getString("STATUS").equals("OK")){
							clearFields();
							iMsg.SUCCESS_MSG(SDS_ChangePassword.this, "Change Password", "Your Password Changed", null);
						}else if(response.getString("STATUS").equals("ERROR") && response.getInt("ERR_CODE") == 102){
							JSONArray errJ = response.getJSONArray("ERR_MSGS");
							String err = "";
							// Builds a numbered list, one server message per line, for example "1.
							// a\n2. b", with trim removing the final newline.
							for(int i=0;i<errJ.length();i++){
								err += (i+1)+". "+errJ.getString(i)+"\n";
							}
							iMsg.ERROR_MSG(SDS_ChangePassword.this, "Error", err.trim(), null);
						}else{
							iMsg.ERROR_MSG(SDS_ChangePassword.this, "Error", "Invalid Response From Server", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						iMsg.ERROR_MSG(SDS_ChangePassword.this, "Error", "Invalid Response From Server", null);
					}
				}else{
					iMsg.ERROR_MSG(SDS_ChangePassword.this, "Error", "Invalid Response From Server", null);
				}
			}
		};
		
		SDSApp.mService.appChangePassword(post,jsonHandler);
	}
}
