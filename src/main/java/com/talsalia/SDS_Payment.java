/*
 * Lets the user request a payment. onCreate wires the shared header views and fills the
 * payment-mode spinner from a string array. clickWithdraw runs validate and, if it passes,
 * processPaymentRequest posts the token, amount and mode through the shared service. An OK reply
 * triggers syncWithServer and clears the amount, then either hands DATA to parseRequest, which
 * opens SDS_WebView and closes this screen, or shows a processing message. Error replies and
 * transport failures are shown as dialogs, and the form stays open.
 */
package com.talsalia;

import android.content.Intent;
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

/**
 * Payment form: sends an amount and a payment mode, then either opens a web view or reports
 * that the request is processing.
 */
public class SDS_Payment extends BaseActivity {
    private TextView mTimerLbl;
    private TextView mBalanceLbl;
    /**
     * Its choices come from R.array.arr_pay_options, and only the text "Cash" is treated specially
     * when posting.
     */
    private Spinner dropdownPayment;
    private EditText edtAmount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sds_payment);

        mTimerLbl = (TextView) findViewById(R.id.lbl_timer);
        mBalanceLbl = (TextView) findViewById(R.id.lbl_balance);
        lblAppUserName = (TextView) findViewById(R.id.lbl_app_username);
        btnMenu = (ImageView) findViewById(R.id.btn_menu);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        updateTimeTick(mTimerLbl);
        updateBalance(mBalanceLbl);
        btnMenu.setVisibility(View.GONE);
        btnBack.setVisibility(View.VISIBLE);

        dropdownPayment = (Spinner) findViewById(R.id.dropdown_payment_options);
        edtAmount = (EditText) findViewById(R.id.edt_payment_amount);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.arr_pay_options, R.layout.spinner_view);
        dropdownPayment.setAdapter(adapter);
    }

    /**
     * Only checks that the field is not empty; beyond that, the amount text is sent as typed,
     * after trimming.
     */
    protected boolean validate() {
        boolean isValid = true;
        if (edtAmount.getText().toString().length() == 0) {
            isValid = false;
            iMsg.ERROR_MSG(SDS_Payment.this, "Error", "Please Enter Amount", null);
        }
        return isValid;
    }

    /**
     * The public void (View) signature is the form Android requires for a handler named in a
     * layout's onClick attribute. Nothing is sent when validation fails.
     */
    public void clickWithdraw(View v) {
        if (validate()) {
            processPaymentRequest();
        }
    }

    private void processPaymentRequest() {
        waitDialog.show();
        RequestParams post = new RequestParams();
        post.put("token", mStore.getString(SDS_Constants.AUTH_TOKEN, ""));
        post.put("amount", edtAmount.getText().toString().trim());
        // The selected text is trimmed and compared exactly, so any choice other than "Cash" is
        // posted as Online.
        if (dropdownPayment.getSelectedItem().toString().trim()
                .equals("Cash")) {
            post.put("mode", "Cash");
        } else {
            post.put("mode", "Online");
        }
        JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                super.onFailure(e, errorResponse);
                waitDialog.dismiss();
                iMsg.WARNING_MSG(SDS_Payment.this, "Error",
                        getString(R.string.lbl_request_fail), null);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                // Dismissed first so the dialog does not stay over any message shown after it.
                waitDialog.dismiss();
                if (statusCode == 200) {
                    try {
                        if (response.getString("STATUS").equals("OK")) {
                            // Runs on every OK reply before the branch below. Clearing the amount
                            // means a later tap fails validation until a new amount is entered.
                            syncWithServer();
                            edtAmount.setText("");
                            // POST_QUERY inside DATA decides the path: if present, the web view
                            // opens; if absent, a processing message is shown. A missing DATA
                            // object throws and is reported as an invalid response.
                            if (response.getJSONObject("DATA").has("POST_QUERY")) {
                                parseRequest(response.getJSONObject("DATA"));
                            } else {
                                iMsg.SUCCESS_MSG(SDS_Payment.this, "Payment",
                                        "Your Payment Request Processing", null);
                            }
                        } else if (response.getString("STATUS").equals("ERROR")) {
                            // Code 102 joins ERR_MSGS into a numbered list such as "1. a" and "2.
                            // b"; any other code gets the generic text.
                            if (response.getInt("ERR_CODE") == 102) {
                                JSONArray errJ = response.getJSONArray("ERR_MSGS");
                                String err = "";
                                for (int i = 0; i < errJ.length(); i++) {
                                    err += (i + 1) + ". " + errJ.getString(i) + "\n";
                                }
                                iMsg.ERROR_MSG(SDS_Payment.this, "Error", err.trim(), null);
                                return;
                            }
                            iMsg.ERROR_MSG(SDS_Payment.this, "Error",
                                    "Invalid Response From Server", null);
                        } else {
                            iMsg.ERROR_MSG(SDS_Payment.this, "Error",
                                    "Invalid Response From Server", null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iMsg.ERROR_MSG(SDS_Payment.this, "Error",
                                "Invalid Response From Server", null);
                    }
                } else {
                    iMsg.ERROR_MSG(SDS_Payment.this, "Error",
                            "Invalid Response From Server", null);
                }
            }
        };
        SDSApp.mService.payment(post, jsonHandler);
    }

    /**
     * Passes the POST_QUERY string unchanged to SDS_WebView as an intent extra. finish removes
     * this form from the back stack, so leaving the web view does not return to it.
     */
    private void parseRequest(JSONObject obj) {
        try {
            String postQuery = obj.getString("POST_QUERY");
            System.out.println(postQuery);
            Intent i = new Intent(this, SDS_WebView.class);
            i.putExtra("POST_QUERY", postQuery);
            startActivity(i);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            iMsg.ERROR_MSG(SDS_Payment.this, "Error", "Invalid Response From Server", null);
        }
    }

}
