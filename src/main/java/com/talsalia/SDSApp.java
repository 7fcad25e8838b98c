/*
 * Keeps app-wide state in static fields that onCreate fills once: a WebService client, a server
 * date taken from the device clock, a zero balance and an empty commodity list. The user name,
 * auction and lott stay null until other code sets them. menuItemClick maps a tapped drawer item's
 * view id to its screen or to logout, then toggles the shared drawer.
 */
package com.talsalia;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.talsalia.data.Auction;
import com.talsalia.data.Commodity;
import com.talsalia.data.Lott;
import com.talsalia.webservice.WebService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SDSApp extends Application {
	
	public static WebService mService;
	public static String USER_NAME;
	public static Auction SDS_AUCTION;
	public static Lott SDS_LOTT;
	public static Date SDS_SERVER_DATE;
	public static Long SDS_USER_BALANCE;
	
	public static List<Commodity> SDS_COMMODITIES;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mService = new WebService();
		
		SDS_SERVER_DATE = new Date(System.currentTimeMillis());
		SDS_USER_BALANCE = 0L;
		
		SDS_COMMODITIES = new ArrayList<Commodity>();
	}
	
	public void menuItemClick(View v) {
		switch (v.getId()) {
			case R.id.menu_auctionHistory:
				startActivity(SDS_AuctionHistory.class);
				break;
			case R.id.menu_profitHistory:
				startActivity(SDS_ProfitHistory.class);
				break;
			case R.id.menu_auctionStatus:
				startActivity(SDS_AuctionStatus.class);
				break;
			case R.id.menu_business:
				startActivity(SDS_Business.class);
				break;
			case R.id.menu_saleout:
				startActivity(SDS_Saleout.class);
				break;
			case R.id.menu_liveIndex:
				startActivity(SDS_LiveIndex.class);
				break;
			case R.id.menu_payment:
				startActivity(SDS_Payment.class);
				break;
			case R.id.menu_withdraw:
				startActivity(SDS_Withdrawal.class);
				break;
			case R.id.menu_updateProfile:
				startActivity(SDS_ProfileUpdate.class);
				break;
			case R.id.menu_changePassword:
				startActivity(SDS_ChangePassword.class);
				break;
			case R.id.menu_logout:
				BaseActivity.logoutApp();
				break;
		}
		
		// Runs after every click, even for ids no case matches, and is skipped while mNav is null.
		if (BaseActivity.mNav != null) BaseActivity.mNav.toggleLeftDrawer();
	}
	
	private void startActivity(Class cls) {
		// An Application context has no task of its own, so Android requires
		// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
		startActivity(new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
