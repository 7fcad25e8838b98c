/*
 * A three-step form for editing the signed-in user's profile. On creation it fetches the profile
 * with the stored auth token and fills the form with it. A ViewFlipper then walks through
 * personal, address and bank pages, validating each page before moving on, and the last page posts
 * every field back to the server. Both requests read a STATUS field: OK carries DATA, and ERROR
 * with ERR_CODE 102 carries messages shown as a numbered list. One message dialog is reused for
 * validation errors and server results, so its title, image and listener carry over from one use
 * to the next.
 */
package com.talsalia;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talsalia.data.SDS_Constants;
import com.talsalia.widget.SDS_MessageDialog;
import com.talsalia.widget.SDS_WaitDialog;
import com.talsalia.widget.iMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDS_ProfileUpdate extends BaseActivity{

	private Spinner mDropDown;
	private EditText edtFirstName,edtMiddleName,
	edtLastName, edtMobileNo, edtPANNo, edtCity, edtAddress,
	edtBankName, edtBranchName,edtAccountNo, edtIFSC;

	private Button btnBack, btnNext;
	private TextView lblSteps,mTimerLbl,mBalanceLbl;
	private ViewFlipper mFlipper;
	/**
	 * Number of flipper pages, read once in initAllFields; zero turns off the page-switching
	 * branches of clickNext and clickBack.
	 */
	private int mFlipperCount=0;
	/**
	 * Wait dialog shown only while the profile update request runs; the initial fetch uses the
	 * progress bar instead.
	 */
	private SDS_WaitDialog dlg;
	private SDS_MessageDialog msgDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_profile);

		mTimerLbl = (TextView)findViewById(R.id.lbl_timer);
		mBalanceLbl = (TextView)findViewById(R.id.lbl_balance);
		lblAppUserName = (TextView)findViewById(R.id.lbl_app_username);
		progressBackend = (ProgressBar) findViewById(R.id.prog_backend);

		updateTimeTick(mTimerLbl);
		updateBalance(mBalanceLbl);

		this.initAllFields();
	}

	/**
	 * Initialize all fields, API calls
	 */
	private void initAllFields(){
		
		dlg = new SDS_WaitDialog(this);

		msgDlg = new SDS_MessageDialog(this);

		// Flipper init
		mFlipper = (ViewFlipper)findViewById(R.id.flipper_registration);
		btnBack = (Button)findViewById(R.id.btn_back1);
		btnNext = (Button)findViewById(R.id.btn_next);
		lblSteps = (TextView)findViewById(R.id.lbl_steps);

		// Dropdown list for State
		mDropDown = (Spinner) findViewById(R.id.dropdown_states);

		// Read only after the flipper is looked up, so it reflects the pages inflated from the
		// layout.
		mFlipperCount = mFlipper.getChildCount();

		// All Edit Texts init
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

		// State names come from the "state" array resource
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.state, R.layout.spinner_view);

		mDropDown.setAdapter(adapter);

		// Default title for validation messages; the update handlers below overwrite the title and
		// image, and nothing restores them.
		msgDlg.setMessageTitle("Errors");

		// Started last because processJsonUserResponse writes into the views assigned above.
		this.getProfileDetails();
	}

	private void getProfileDetails(){
		this.showPB();
		// With no stored token an empty string is sent, and the server's reply decides the
		// outcome.
		final String token = mStore.getString(SDS_Constants.AUTH_TOKEN, "");
		JsonHttpResponseHandler mJsonHandler = new JsonHttpResponseHandler()
		{

			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				hidePB();
				iMsg.WARNING_MSG(SDS_ProfileUpdate.this, "Warning", SDS_ProfileUpdate.this.getString(R.string.lbl_request_fail), null);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				// Any other status code skips parsing, and only the progress bar is hidden.
				if(statusCode == 200){
					try {
						if(response.getString("STATUS").equals("OK")){
							JSONObject data = response.getJSONObject("DATA");
							processJsonUserResponse(data);
						}
						else if(response.getString("STATUS").equals("ERROR")&&response.getInt("ERR_CODE")==102){
							JSONArray errJ = response.getJSONArray("ERR_MSGS");
							String err="";
							for(int i=0;i<errJ.length();i++){
								err+= (i+1)+". "+errJ.getString(i)+"\n";
							}
							iMsg.ERROR_MSG(SDS_ProfileUpdate.this,
									"Error",err.trim(),
									null);
						}else iMsg.ERROR_MSG(SDS_ProfileUpdate.this,
								"Error", "Invalid Response From Server",
								null);
					} catch (JSONException e) {
						// A missing STATUS, DATA or ERR_CODE only logs here, and hidePB below
						// still runs because the catch is inside the status check.
						e.printStackTrace();
					}
				}
				hidePB();
			}
		};
		SDSApp.mService.appUserProfile(token, mJsonHandler);
	}

	private void processJsonUserResponse(JSONObject data){
		JSONObject user;
		// Any exception while filling stops at that field and is swallowed, leaving the later
		// fields as they were.
		try {
			// isNull is true for an absent key or a JSON null, so either case leaves the whole
			// form blank.
			if(!data.isNull("APP_USER")){
				user = data.getJSONObject("APP_USER");

				edtFirstName.setText(this.getString(user, "FIRST_NAME"));
				edtMiddleName.setText(this.getString(user, "MIDDLE_NAME"));
				edtLastName.setText(this.getString(user, "LAST_NAME"));

				edtMobileNo.setText(this.getString(user, "CONTACT_NO"));
				edtPANNo.setText(this.getString(user, "PAN_CARD_NO"));
				edtCity.setText(this.getString(user, "USER_CITY"));
				edtAddress.setText(this.getString(user, "ADDRESS"));

				edtBankName.setText(this.getString(user, "BANK_NAME"));
				edtBranchName.setText(this.getString(user, "BRANCH_NAME"));
				edtAccountNo.setText(this.getString(user, "BANCK_ACCOUNT_NO"));
				edtIFSC.setText(this.getString(user, "IFSC_CODE"));
				
				String state = this.getString(user, "USER_STATE");
				// Linear scan with no break, so if several entries match, the last one is
				// selected; if none match, the selection stays where it was.
				for(int i=0;i<mDropDown.getAdapter().getCount();i++){
					if(mDropDown.getAdapter().getItem(i).toString().equals(state)){
						mDropDown.setSelection(i);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Overloads Activity.getString(int) with a (JSONObject, String) signature, so
	 * getString(R.string...) calls elsewhere still reach the resource lookup. A JSON null gives "",
	 * and a missing key gives "" and prints the JSONException.
	 */
	private String getString(JSONObject obj,String key){
		String value="";
		try {
			// get throws for a missing key, and the comparison with JSONObject.NULL turns a JSON
			// null into "" instead of the text "null".
			value = obj.get(key)!=JSONObject.NULL?obj.getString(key):"";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	private boolean validateScreen1(){
		// Checks run in order, and only the first failure is shown; the method returns true only
		// when every check passes.
		boolean flag = false;
		if(this.isEmpty(edtFirstName)){
			msgDlg.setMessage("Please enter your first name");
			msgDlg.show();
		}else if(this.isEmpty(edtMiddleName)){
			msgDlg.setMessage("Please enter your middle name");
			msgDlg.show();
		}else if(this.isEmpty(edtLastName)){
			msgDlg.setMessage("Please enter your last name");
			msgDlg.show();
		} 
		else if (this.isEmpty(edtMobileNo) || edtMobileNo.getText().toString().trim().length() != 10){
			msgDlg.setMessage("Please enter valid mobile number");
			msgDlg.show();
		} 
		else if(this.isEmpty(edtPANNo)){
			msgDlg.setMessage("Please enter your PAN No");
			msgDlg.show();
		}else{
			flag = true;
		}

		return flag;
	}

	private boolean validateScreen2(){
		boolean flag = false;
		// Same pattern as validateScreen1, for the address page.
		if(this.isEmpty(edtCity)){
			msgDlg.setMessage("Please enter your city");
			msgDlg.show();
		}
		else if(this.isEmpty(edtAddress)){
			msgDlg.setMessage("Please enter your Address");
			msgDlg.show();
		}else{
			flag = true;
		}

		return flag;
	}

	private boolean validateScreen3(){
		boolean flag = false;
		// Bank page checks, run in clickNext before the update request is sent.
		if(this.isEmpty(edtBankName)){
			msgDlg.setMessage("Please enter your Bank Name");
			msgDlg.show();
		}
		else if(this.isEmpty(edtBranchName)){
			msgDlg.setMessage("Please enter your Branch Name");
			msgDlg.show();
		}
		else if(this.isEmpty(edtAccountNo)){
			msgDlg.setMessage("Please enter your Account No.");
			msgDlg.show();
		}
		else if(this.isEmpty(edtIFSC)){
			msgDlg.setMessage("Please enter your Bank IFSC code");
			msgDlg.show();
		}
		else{
			flag = true;
		}

		return flag;
	}

	private boolean isEmpty(EditText edt){
		// Text made only of whitespace counts as empty.
		return (edt.getText().toString().trim().length()==0);
	}

	public void clickNext(View v){
		// Pages 0 and 1 are validated and advanced here, and page 2 submits instead. Child indices
		// 0 to 2 are the only ones handled.
		if(mFlipperCount>0 && (mFlipper.getDisplayedChild()<2)){
			mFlipper.setInAnimation(this, R.anim.in_from_right);
			mFlipper.setOutAnimation(this, R.anim.out_to_left);

			if(mFlipper.getDisplayedChild()==0){
				if(this.validateScreen1()){
					mFlipper.showNext();
				}
			}else if(mFlipper.getDisplayedChild()==1){
				if(this.validateScreen2()){
					mFlipper.showNext();
				}
			}
			// Built after any advance: a valid first page moves to child 1 and shows "Step 2 of
			// 3", while a failed check leaves "Step 1 of 3".
			lblSteps.setText("Step "+(mFlipper.getDisplayedChild()+1)+" of 3");
		}else if(mFlipper.getDisplayedChild()==2){
			if(this.validateScreen3()){
				invokeUpdateUser();
			}
		}
		
		// The button label is set after every click, so it reads as the update action only while
		// the bank page is showing.
		if(mFlipper.getDisplayedChild()==2)
			btnNext.setText(getString(R.string.lbl_update_profile));
		else btnNext.setText(getString(R.string.lbl_next));	
	}

	@Override
	public void clickBack(View v){
		// On the first page nothing happens, and super.clickBack is not called.
		if(mFlipperCount>0 && (mFlipper.getDisplayedChild()>0)){
			mFlipper.setInAnimation(this, R.anim.in_from_left);
			mFlipper.setOutAnimation(this, R.anim.out_to_right);
			mFlipper.showPrevious();
			lblSteps.setText("Step "+(mFlipper.getDisplayedChild()+1)+" of 3");
		}
		if(mFlipper.getDisplayedChild()==2)
			btnNext.setText(getString(R.string.lbl_update_profile));
		else btnNext.setText(getString(R.string.lbl_next));	
	}

	public void clickCancel(View v){
		// Closes the screen without sending anything entered.
		finish();
	}

	private void invokeUpdateUser(){
		// The wait dialog stays up until either callback dismisses it.
		dlg.show();
		RequestParams post = new RequestParams();

		post.put("token",mStore.getString(SDS_Constants.AUTH_TOKEN, ""));
		post.put("first_name",edtFirstName.getText().toString().trim());
		post.put("middle_name",edtMiddleName.getText().toString().trim());
		post.put("last_name",edtLastName.getText().toString().trim());
		// The state comes from the spinner selection, and every other value is trimmed text from
		// its field.
		post.put("state",mDropDown.getSelectedItem().toString());
		post.put("city",edtCity.getText().toString().trim());
		post.put("address",edtAddress.getText().toString().trim());
		post.put("mobile",edtMobileNo.getText().toString().trim());
		post.put("pan_no",edtPANNo.getText().toString().trim());
		post.put("bank_name",edtBankName.getText().toString().trim());
		post.put("acc_no",edtAccountNo.getText().toString().trim());
		post.put("branch_name",edtBranchName.getText().toString().trim());
		post.put("ifsc",edtIFSC.getText().toString().trim());

		JsonHttpResponseHandler mJsonHandler = new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				dlg.dismiss();
				// Changes the shared dialog's title and image, which later validation messages
				// then keep.
				msgDlg.setMessageTitle("Error");
				msgDlg.setModeImage(R.drawable.ic_warning);
				msgDlg.setMessage("Request Not Processing, Check Intenet Connection.");
				msgDlg.show();
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				if(statusCode == 200){
					try {
						if(response.getString("STATUS").equals("OK")){
							JSONObject data = response.getJSONObject("DATA");

							// Only "DONE" attaches the listener that closes the screen on OK; any
							// other value shows "Profile Failed" and the screen stays open.
							if(data.getString("PROFILE_UPDATE").equals("DONE")){
								msgDlg.setMessageTitle("Profile Complete");
								msgDlg.setModeImage(R.drawable.ic_success);
								msgDlg.setMessage("Profile Completed");
								msgDlg.setOkListener(new SDS_MessageDialog.Listener() {

									@Override
									public void onOkClicked() {
										SDS_ProfileUpdate.this.finish();
									}
								});
							}
							else {
								msgDlg.setMessageTitle("Error");
								msgDlg.setModeImage(R.drawable.ic_error);
								msgDlg.setMessage("Profile Failed");
							}
							msgDlg.show();
						}
						else if(response.getString("STATUS").equals("ERROR")&&response.getInt("ERR_CODE")==102){
							JSONArray errJ = response.getJSONArray("ERR_MSGS");
							String err="";
							for(int i=0;i<errJ.length();i++){
								err+= (i+1)+". "+errJ.getString(i)+"\n";
							}
							msgDlg.setModeImage(R.drawable.ic_error);
							msgDlg.setMessageTitle("Error");
							msgDlg.setMessage(err.trim());
							msgDlg.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs after the try/catch for every success callback, so the wait dialog closes
				// even when parsing fails or the status code is not 200.
				dlg.dismiss();
			}
		};
		SDSApp.mService.updateUser(post, mJsonHandler);

	}

}
