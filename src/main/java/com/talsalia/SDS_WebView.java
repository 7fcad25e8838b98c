/*
 * Opens the payment page in a WebView by posting the POST_QUERY intent extra as UTF-8 bytes, and
 * closes when the page reports back. JavaScript is enabled and LoadListener is exposed to page
 * scripts as MSG. Its getMsg shows the given text as a short toast and finishes the activity.
 */
package com.talsalia;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.util.EncodingUtils;

public class SDS_WebView extends BaseActivity {
	private TextView mTimerLbl;
	private TextView mBalanceLbl;
	private WebView iWeb;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		mTimerLbl = (TextView) findViewById(R.id.lbl_timer);
		mBalanceLbl = (TextView) findViewById(R.id.lbl_balance);
		lblAppUserName = (TextView) findViewById(R.id.lbl_app_username);
		btnMenu = (ImageView) findViewById(R.id.btn_menu);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		updateTimeTick(mTimerLbl);
		updateBalance(mBalanceLbl);

		btnMenu.setVisibility(View.GONE);
		btnBack.setVisibility(View.VISIBLE);

		iWeb = (WebView) findViewById(R.id.myWebView);
		// Cache and history are cleared before loading, so earlier page state does not carry over.
		// The default WebViewClient keeps link navigation inside this view.
		iWeb.clearCache(true);
		iWeb.clearHistory();
		iWeb.getSettings().setJavaScriptEnabled(true);
		iWeb.addJavascriptInterface(new LoadListener(), "MSG");
		iWeb.setWebViewClient(new WebViewClient());

		// Without this extra nothing is loaded.
		if (getIntent().hasExtra("POST_QUERY")) {
			iWeb.postUrl("https://www.payments.example/online_payment/make_payment.php", EncodingUtils.getBytes(getIntent().getStringExtra("POST_QUERY"),"UTF-8"));
		}

	}
	class LoadListener {
		@JavascriptInterface
		public void getMsg(String msg) {
			Toast.makeText(SDS_WebView.this, msg, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

}
