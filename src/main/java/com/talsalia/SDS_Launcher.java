/*
 * Splash screen: the welcome label blinks, and two seconds after each resume the app opens the
 * login screen and finishes this one.
 */
package com.talsalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class SDS_Launcher extends Activity{
	
	private Animation blinkAnim;
	private TextView lblWelcome;
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_launcher);
		mHandler = new Handler();
		lblWelcome = (TextView) findViewById(R.id.lbl_welcome);
		blinkAnim  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink_anim);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		lblWelcome.startAnimation(blinkAnim);
		mHandler.postDelayed(mTask, 2000);
	}
	
	@Override
	protected void onPause() {
		// Removing the pending task stops the login screen from opening while this screen is
		// paused; onResume posts it again with a full two-second wait.
		mHandler.removeCallbacks(mTask);
		lblWelcome.clearAnimation();
		super.onPause();
	}
	
	private Runnable mTask = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(SDS_Launcher.this, SDS_Login.class));
			finish();
		}
	};

}
