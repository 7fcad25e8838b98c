/*
 * Runs a four-step sign-up form held in a ViewFlipper and posts every field to the registration
 * service. clickNext checks the current step's fields and moves forward, or on the last step
 * submits through registerUser; clickBack moves back without checking. The step label and the
 * Next/Register button text follow the displayed child after each move. One message dialog is
 * reused for every validation error and server reply, so its title and image stay as last set.
 */
package com.talsalia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talsalia.widget.SDS_MessageDialog;
import com.talsalia.widget.SDS_WaitDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDS_Registration extends Activity {
	
	private ViewFlipper mFlipper;
	
	private EditText edtFirstName, edtMiddleName, edtLastName,
	                 edtMobileNo, edtPANNo, edtCity,
	                 edtAddress, edtBankName, edtBranchName,
	                 edtAccountNo, edtIFSC, edtEmail,
	                 edtPassword, edtCPassword, edtRefCode;
	
	private Button btnBack, btnNext;
	private TextView lblSteps;
	/**
	 * Child count of the flipper, read once; zero makes both navigation handlers skip moving.
	 */
	private int mFlipperCount = 0;
	private SDS_WaitDialog dlg;
	private Spinner mDropDown;
	private SDS_MessageDialog msgDlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_register);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		dlg = new SDS_WaitDialog(SDS_Registration.this);
		msgDlg = new SDS_MessageDialog(SDS_Registration.this);
		mFlipper = (ViewFlipper) findViewById(R.id.flipper_registration);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnNext = (Button) findViewById(R.id.btn_next);
		lblSteps = (TextView) findViewById(R.id.lbl_steps);
		mDropDown = (Spinner) findViewById(R.id.dropdown_states);
		
		mFlipperCount = mFlipper.getChildCount();
		
		edtFirstName = (EditText) findViewById(R.id.edt_first_name);
		edtMiddleName = (EditText) findViewById(R.id.edt_middle_name);
		edtLastName = (EditText) findViewById(R.id.edt_last_name);
		edtMobileNo = (EditText) findViewById(R.id.edt_mobile_no);
		edtPANNo = (EditText) findViewById(R.id.edt_pan_no);
		edtCity = (EditText) findViewById(R.id.edt_city);
		edtAddress = (EditText) findViewById(R.id.edt_address);
		edtBankName = (EditText) findViewById(R.id.edt_bank_name);
		edtBranchName = (EditText) findViewById(R.id.edt_branch_name);
		edtAccountNo = (EditText) findViewById(R.id.edt_acc_no);
		edtIFSC = (EditText) findViewById(R.id.edt_ifsc_code);
		edtRefCode = (EditText) findViewById(R.id.edt_referecnce_id);
		edtEmail = (EditText) findViewById(R.id.edt_email);
		edtPassword = (EditText) findViewById(R.id.edt_password);
		edtCPassword = (EditText) findViewById(R.id.edt_cpassword);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.state,R.layout.spinner_view);
		mDropDown.setAdapter(adapter);
		
		// Validation messages use this title only until a server reply sets a different one on the
		// shared dialog.
		msgDlg.setMessageTitle("Errors");
	}
	
	/**
	 * Checks fields in order and reports only the first one that fails; the same pattern holds for
	 * the other three step checks.
	 */
	private boolean validateScreen1() {
		boolean valid = false;
		if(isEmpty(edtFirstName)){
			msgDlg.setMessage("Please enter your first name");
			msgDlg.show();
		}else if(isEmpty(edtMiddleName)){
			msgDlg.setMessage("Please enter your middle name");
			msgDlg.show();
		}else if(isEmpty(edtLastName)){
			msgDlg.setMessage("Please enter your last name");
			msgDlg.show();
		}else if(isEmpty(edtMobileNo) || edtMobileNo.getText().toString().trim().length()!=10){
			msgDlg.setMessage("Please enter valid mobile number");
			msgDlg.show();
		}else if(isEmpty(edtPANNo)){
			msgDlg.setMessage("Please enter your PAN No");
			msgDlg.show();
		}else{
			valid = true;
		}
		return valid;
	}
	
	private boolean validateScreen2() {
		boolean valid = false;
		if(isEmpty(edtCity)){
			msgDlg.setMessage("Please enter your city");
			msgDlg.show();
		}else if(isEmpty(edtAddress)){
			msgDlg.setMessage("Please enter your Address");
			msgDlg.show();
		}else{
			valid = true;
		}
		return valid;
	}
	
	private boolean validateScreen3() {
		boolean valid = false;
		if(isEmpty(edtBankName)){
			msgDlg.setMessage("Please enter your Bank Name");
			msgDlg.show();
		}else if(isEmpty(edtBranchName)){
			msgDlg.setMessage("Please enter your Branch Name");
			msgDlg.show();
		}else if(isEmpty(edtAccountNo)){
			msgDlg.setMessage("Please enter your Account No.");
			msgDlg.show();
		}else if(isEmpty(edtIFSC)){
			msgDlg.setMessage("Please enter your Bank IFSC code");
			msgDlg.show();
		}else{
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Each password field is only checked for being non-blank; both are sent as typed, trimmed.
	 */
	private boolean validateScreen4() {
		boolean valid = false;
		if(isEmpty(edtEmail)){
			msgDlg.setMessage("Please enter your Email Address");
			msgDlg.show();
		}else if(isEmpty(edtPassword)){
			msgDlg.setMessage("Please enter your Password");
			msgDlg.show();
		}else if(isEmpty(edtCPassword)){
			msgDlg.setMessage("Please enter your Confirm Password");
			msgDlg.show();
		}else{
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Trimming makes a field of only spaces count as empty.
	 */
	private boolean isEmpty(EditText edt){
		return edt.getText().toString().trim().length() == 0;
	}
	
	public void clickNext(View v) {
		// Steps 0 to 2 are handled here; the last step falls through to the else-if below.
		if (mFlipperCount>0 && mFlipper.getDisplayedChild()<3) {
			mFlipper.setInAnimation(this, R.anim.in_from_right);
			mFlipper.setOutAnimation(this, R.anim.out_to_left);
			if(mFlipper.getDisplayedChild() == 0) {
				if(validateScreen1()) {
					mFlipper.showNext();
					
				}
			}else if(mFlipper.getDisplayedChild() == 1) {
				if(validateScreen2()) {
					mFlipper.showNext();
				}
			}else if(mFlipper.getDisplayedChild() == 2) {
				if(validateScreen3()) {
					mFlipper.showNext();
				}
			}
			
			// Runs even when validation fails, showing the unchanged step. Example: valid input on
			// child 2 moves to child 3 and shows "Step 4 of 4".
			lblSteps.setText("Step "+(mFlipper.getDisplayedChild()+1) + " of 4");
		}
		
		else if(mFlipper.getDisplayedChild() == 3) {
			if(validateScreen4()) {
				registerUser();
			}
		}
		
		// The button reads Register only while the fourth child is shown, after any move above.
		if(mFlipper.getDisplayedChild()==3){
			btnNext.setText(getString(R.string.lbl_register));
		}else{
			btnNext.setText(getString(R.string.lbl_next));
		}
		
	}
	
	public void clickBack(View v) {
		// No check runs on the way back, so earlier fields can be edited and rechecked on the next
		// forward step.
		if(mFlipperCount>0 && mFlipper.getDisplayedChild()>0) {
			mFlipper.setInAnimation(this, R.anim.in_from_left);
			mFlipper.setOutAnimation(this, R.anim.out_to_right);
			mFlipper.showPrevious();
			lblSteps.setText("Step "+(mFlipper.getDisplayedChild()+1) + " of 4");
		}
		if(mFlipper.getDisplayedChild()==3){
			btnNext.setText(getString(R.string.lbl_register));
		}else{
			btnNext.setText(getString(R.string.lbl_next));
		}
	}
	
	private void registerUser() {
		// The wait dialog stays up until a reply arrives; each handler below dismisses it.
		dlg.show();
		RequestParams post  = new RequestParams();
		post.put("first_name", edtFirstName.getText().toString().trim());
		post.put("middle_name", edtMiddleName.getText().toString().trim());
		post.put("last_name", edtLastName.getText().toString().trim());
		// State comes from the spinner's selected entry of the state array rather than from typed
		// text.
		post.put("state", mDropDown.getSelectedItem().toString());
		post.put("city", edtCity.getText().toString().trim());
		post.put("address", edtAddress.getText().toString().trim());
		post.put("mobile", edtMobileNo.getText().toString().trim());
		post.put("pan_no", edtPANNo.getText().toString().trim());
		post.put("bank_name", edtBankName.getText().toString().trim());
		post.put("acc_no", edtAccountNo.getText().toString().trim());
		post.put("branch_name", edtBranchName.getText().toString().trim());
		post.put("ifsc", edtIFSC.getText().toString().trim());
		post.put("email", edtEmail.getText().toString().trim());
		post.put("password", edtPassword.getText().toString().trim());
		post.put("cpassword", edtCPassword.getText().toString().trim());
		// The reference code is never validated, so it may be sent empty.
		post.put("ref_id", edtRefCode.getText().toString().trim());
		
		JsonHttpResponseHandler mJsonHandler = new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				dlg.dismiss();
				// Title and image set here stay on the shared dialog for later validation
				// messages.
				msgDlg.setMessageTitle("Error");
				msgDlg.setModeImage(R.drawable.ic_warning);
				msgDlg.setMessage("Request Not Processing, Check Intenet Connection.");
				msgDlg.show();
			}
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				if (statusCode==200) {
					try {
						if (response.getString("STATUS").equals("OK")) {
							JSONObject data = response.getJSONObject("DATA");
							if(data.getString("REGISTRATION").equals("DONE")){
								msgDlg.setMessageTitle("Registration Complete");
								msgDlg.setModeImage(R.drawable.ic_success);
								msgDlg.setMessage("Registration Completed");
								// Only a completed registration closes the activity, and only when
								// the user presses OK.
								msgDlg.setOkListener(new SDS_MessageDialog.Listener() {
									@Override
									public void onOkClicked() {
										SDS_Registration.this.finish();
									}
								});
							}else{
								msgDlg.setMessageTitle("Error");
								msgDlg.setModeImage(R.drawable.ic_error);
								msgDlg.setMessage("Registarion Failed");
							}
							msgDlg.show();
							
						} else {
							// A non-OK status other than error code 102 shows no message; only the
							// wait dialog is dismissed.
							if(response.getString("STATUS").equals("ERROR") && response.getInt("ERR_CODE")==102){
								JSONArray errJ = response.getJSONArray("ERR_MSGS");
								String err = "";
								for (int i=0; i<errJ.length(); i++) {
									err += (i+1)+". "+errJ.getString(i) + "\n";
								}
								msgDlg.setModeImage(R.drawable.ic_error);
								msgDlg.setMessageTitle("Error");
								msgDlg.setMessage(err.trim());
								msgDlg.show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						msgDlg.setMessageTitle("Error");
						msgDlg.setModeImage(R.drawable.ic_error);
						msgDlg.setMessage("Invalid Response From Server");
						msgDlg.show();
					}
				}
				// Runs on every success path, including non-200 codes and parse errors, so the
				// wait dialog always closes.
				dlg.dismiss();
			}
		};
		SDSApp.mService.appRegister(post, mJsonHandler);
	}

}
