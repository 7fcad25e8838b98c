package com.talsalia;

import static com.talsalia.StandIn.await;
import static com.talsalia.StandIn.awaitDialog;
import static com.talsalia.StandIn.dialogWith;
import static com.talsalia.StandIn.post;
import static com.talsalia.StandIn.text;
import static com.talsalia.StandIn.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.TradeServer;

/** Jobs 5, 6, 7, 8 and 22: dashboard, side menu, game and the auction's end. */
@RunWith(RobolectricTestRunner.class)
public class TradingTest {

	@Rule
	public final TestRule standIn = StandIn.eachTest();

	private static SDS_Dashboard dashboard() {
		SDS_Dashboard a = StandIn.start(SDS_Dashboard.class);
		await(() -> ((GridView) a.findViewById(R.id.grid_commodity)).getChildCount() == 4);
		return a;
	}

	private static SDS_Game game(String commodity) {
		SDS_Game g = StandIn.start(SDS_Game.class,
				new Intent().putExtra("COMMODITY", commodity));
		await(() -> text(g, R.id.lbl_commodity_name).length() > 0);
		return g;
	}

	private static void lots(Activity a, int id, String n) {
		((EditText) a.findViewById(id)).setText(n);
	}

	@Test
	public void dashboardSyncsGridBalanceNameAndClockEveryFiveMinutes() {
		String email = StandIn.newUser(5000);
		SDS_Dashboard a = dashboard();
		GridView grid = a.findViewById(R.id.grid_commodity);
		assertEquals("Diamond Rice", text(a, R.id.lbl_commodity_name));
		assertEquals("Rs.90", text(a, R.id.lbl_open_price));
		assertEquals("2%", text(a, R.id.lbl_percentage));
		assertEquals("Silver Rice", ((android.widget.TextView) grid.getChildAt(3).findViewById(R.id.lbl_commodity_name)).getText());
		assertEquals("Balance: Rs. 5,000", text(a, R.id.lbl_balance));
		assertEquals("Welcome,\nRavi K Shah", text(a, R.id.lbl_app_username));
		assertTrue(text(a, R.id.lbl_timer).matches("\\d\\d:\\d\\d:\\d\\d"));

		post("admin/credit", "email=" + email + "&amount=250");
		ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);
		await(() -> text(a, R.id.lbl_balance).equals("Balance: Rs. 5,250"));

		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent game = shadowOf(a).getNextStartedActivity();
		assertEquals(SDS_Game.class.getName(), game.getComponent().getClassName());
		assertEquals("COMMODITY-3", game.getStringExtra("COMMODITY"));
	}

	@Test
	public void sideMenuTogglesAndOpensEachEntry() {
		StandIn.newUser(0);
		SDS_Dashboard a = dashboard();
		int[] ids = {R.id.menu_auctionHistory, R.id.menu_profitHistory, R.id.menu_auctionStatus, R.id.menu_business,
				R.id.menu_saleout, R.id.menu_liveIndex, R.id.menu_payment, R.id.menu_withdraw, R.id.menu_updateProfile,
				R.id.menu_changePassword};
		Class<?>[] screens = {SDS_AuctionHistory.class, SDS_ProfitHistory.class, SDS_AuctionStatus.class,
				SDS_Business.class, SDS_Saleout.class, SDS_LiveIndex.class, SDS_Payment.class, SDS_Withdrawal.class,
				SDS_ProfileUpdate.class, SDS_ChangePassword.class};
		assertFalse(a.findViewById(R.id.menu_logout).isShown());
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(R.id.btn_menu).performClick();
			assertTrue(a.findViewById(ids[i]).isShown());
			a.findViewById(ids[i]).performClick();
			assertFalse(a.findViewById(ids[i]).isShown());
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		String token = token();
		a.findViewById(R.id.btn_menu).performClick();
		a.findViewById(R.id.menu_logout).performClick();
		await(a::isFinishing);
		assertTrue(post("api/game/getAccBalance", "token=" + token).contains("Please login again"));
	}

	@Test
	public void gameShowsCommodityCountsDownTotalsLotsAndBids() throws Exception {
		String email = StandIn.newUser(1000);
		SDS_Game g = game("COMMODITY-2");
		assertEquals("Platina Rice", text(g, R.id.lbl_commodity_name));
		assertEquals("Rs.69", text(g, R.id.lbl_open_price));
		assertTrue(text(g, R.id.lbl_game_time).matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
		ShadowLooper.idleMainLooper();
		String[] left = text(g, R.id.lbl_reverse_timer).split(" : ");
		int seconds = Integer.parseInt(left[0]) * 60 + Integer.parseInt(left[1]);
		assertTrue(text(g, R.id.lbl_reverse_timer), seconds > 900 && seconds <= 960);

		lots(g, R.id.edt_up_2, "3");
		lots(g, R.id.edt_down_10, "4");
		assertEquals("Rs. 700", text(g, R.id.edt_total_brokerage));
		g.buyClick(null);
		awaitDialog("Game bid Successfully");
		assertEquals("", text(g, R.id.edt_up_2));
		assertEquals("", text(g, R.id.edt_total_brokerage));
		await(() -> text(g, R.id.lbl_balance).equals("Balance: Rs. 300"));
		assertTrue(post("api/reports/getLiveIndex/" + token(), "")
				.contains("\"CHANGE_TYPE\":\"Down\",\"AUCTION_DETAILS_ID\":\"1-COMMODITY-2\",\"CHANGED_PERCENTAGE\":10,\"TOTAL_TICKET_COUNT\":4"));

		g.cancelClick(null);
		assertTrue(g.isFinishing());
	}

	@Test
	public void bidIsRefusedWhenEmptyTooDearOrClosed() throws Exception {
		StandIn.newUser(100);
		SDS_Game g = game("COMMODITY-1");
		g.buyClick(null);
		assertNotNull(dialogWith("All Game Lotts are Empty"));
		lots(g, R.id.edt_up_1, "2");
		g.buyClick(null);
		awaitDialog("1. Balance is too low for this bid");
		assertEquals("2", text(g, R.id.edt_up_1));

		TradeServer closed = new TradeServer(0, 0);
		closed.start();
		try {
			StandIn.connect(closed);
			StandIn.newUser(1000);
			SDS_Game late = game("COMMODITY-1");
			lots(late, R.id.edt_up_1, "1");
			Thread.sleep(5);
			late.buyClick(null);
			awaitDialog("1. The auction is closed");
		} finally {
			closed.stop();
		}
	}

	@Test
	public void auctionStoppedDialogShowsAtEndTimeAndClosesAfter20Seconds() throws Exception {
		StandIn.newUser(0);
		SDSApp.SDS_SERVER_DATE.setTime(0);
		SDS_Game g = game("COMMODITY-4");
		// The game's first sync sets the server's time; a later reply would move the clock back.
		await(() -> SDSApp.SDS_SERVER_DATE.getTime() > 1_000_000_000_000L);
		g.mTask.cancel(); // the test moves the clock itself
		long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SDSApp.SDS_AUCTION.getEndTime()).getTime();
		SDSApp.SDS_SERVER_DATE.setTime(end - TimeUnit.HOURS.toMillis(12)); // the same time on a 12-hour clock
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(dialogWith("Auction Stopped"));
		SDSApp.SDS_SERVER_DATE.setTime(end + 1000); // the clock skips the end's own second
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNotNull(dialogWith("Auction Stopped"));
		SDSApp.SDS_SERVER_DATE.setTime(SDSApp.SDS_SERVER_DATE.getTime() + 1000);
		ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
		assertNotNull(dialogWith("Auction Stopped"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(dialogWith("Auction Stopped"));
	}

	private static JsonHttpResponseHandler collect(List<JSONObject> answers) {
		return new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				answers.add(response);
			}
		};
	}

	@Test
	public void webServiceGameCallsReachTheStandIn() throws Exception {
		StandIn.newUser(42);
		RequestParams token = new RequestParams();
		token.put("token", token());
		List<JSONObject> answers = new ArrayList<JSONObject>();
		SDSApp.mService.getLottInfo(token, collect(answers));
		SDSApp.mService.getCurrentRate(token, collect(answers));
		SDSApp.mService.getOpenAuction(token, collect(answers));
		SDSApp.mService.getAccountBalance(token, collect(answers));
		SDSApp.mService.getServerTime(token, collect(answers));
		// The replies wait for the main thread while nothing else holds their handlers.
		Thread.sleep(500);
		System.gc();
		await(() -> answers.size() == 5);
		String all = answers.toString();
		for (String part : new String[] {"\"LOTT_VALUE\":110", "\"CURRENT_AUCTION_COMMODITY\"", "\"END_TIME\"",
				"\"BALANCE\":{\"BALANCE\":42", "\"MILLI_SECONDS\""})
			assertTrue(all, all.contains(part));
	}
}
