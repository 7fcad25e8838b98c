/*
 * Runs the report screens, each test against a TradeServer of its own. connect starts the server,
 * points the app at it and creates a user with 100000; stop pauses started screens and then stops
 * the server. Tests place bids and force draws by posting to the server, then open a screen and
 * wait for its list or table to fill. Lists load ten rows at a time and ask for the next page as
 * the selection moves down.
 */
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
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jjoe64.graphview.LineGraphView;
import com.talsalia.data.LocalStore;
import com.talsalia.data.SDS_Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.TradeServer;

/** Jobs 9 to 15: the reports, each against a stand-in of its own. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	private TradeServer server;
	private String email;

	@Before
	public void connect() throws Exception {
		server = new TradeServer(0, 15);
		server.start();
		StandIn.connect(server);
		email = StandIn.newUser(100000);
	}

	@After
	public void stop() {
		StandIn.pauseStarted();
		server.stop();
	}

	/**
	 * Each list holds ten lot counts, and position i is number i + 1, so 0,3,0,… bids three lots
	 * on number 2. The server answers DONE on success.
	 */
	private static void bid(String commodity, String ups, String downs) {
		assertTrue(post("api/game/bid", "token=" + token() + "&commodity=" + commodity + "&up_percentages=" + ups
				+ "&down_percentages=" + downs).contains("DONE"));
	}

	/**
	 * Asks the adapter for a fresh view of row i, so rows that are not laid out on screen can
	 * still be read.
	 */
	private static String row(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Child 0 of the table is its header, so data row i is child i + 1.
	 */
	private static View tableRow(Activity a, int i) {
		return ((TableLayout) a.findViewById(R.id.layout_tbl)).getChildAt(i + 1);
	}

	/** The date dialog that the screen shows on entry. */
	private static Dialog dates(String caption) {
		Dialog d = dialogWith(caption);
		assertNotNull(d);
		return d;
	}

	@Test
	public void auctionHistoryChecksDatesPagesAndOpensTicket() {
		// The i-th bid has one up lot and i + 1 down lots, so the newest ticket holds 1 + 12 = 13
		// lots and the oldest holds 1 + 1 = 2.
		for (int i = 0; i < 12; i++)
			bid("COMMODITY-1", "1,0,0,0,0,0,0,0,0,0", "0,0,0,0,0,0,0,0,0," + (i + 1));
		SDS_AuctionHistory a = StandIn.start(SDS_AuctionHistory.class);
		Dialog d = dates("Start Date");
		// An end date of yesterday falls before today's start date, so OK is refused and the
		// dialog stays open until the end date is today.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		((DatePicker) d.findViewById(R.id.dp_end_date)).updateDate(yesterday.get(Calendar.YEAR),
				yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
		d.findViewById(R.id.btn_ok).performClick();
		assertNotNull(dialogWith("Start Date must not be greater than End date"));
		assertTrue(d.isShowing());
		Calendar today = Calendar.getInstance();
		((DatePicker) d.findViewById(R.id.dp_end_date)).updateDate(today.get(Calendar.YEAR),
				today.get(Calendar.MONTH), today.get(Calendar.DATE));
		d.findViewById(R.id.btn_ok).performClick();
		assertFalse(d.isShowing());

		ListView list = a.findViewById(R.id.lst_auction_history);
		// The newest ticket comes first, with 13 lots. Moving the selection to row 9 loads the
		// second page, which holds two rows.
		await(() -> list.getCount() == 10);
		assertEquals("Diamond Rice", row(list, 0, R.id.lbl_commodity_name));
		assertEquals("13.0", row(list, 0, R.id.lbl_total_lotts));
		assertEquals("View Details", row(list, 0, R.id.lbl_status));
		list.setSelection(9);
		await(() -> list.getCount() == 12);
		list.setSelection(11);
		ShadowLooper.idleMainLooper();
		assertNull(dialogWith("Please wait"));

		// Position 11 is the oldest ticket, and the server lists its single down lot.
		list.performItemClick(list.getChildAt(0), 11, 11);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(SDS_TicketDetails.class.getName(), details.getComponent().getClassName());
		assertTrue(post("api/reports/getTicketItems/" + token() + "/" + details.getStringExtra("GAME_TICKET"), "")
				.contains("\"TOTAL_COUNT\":1,\"CHANGE_TYPE\":\"Down\""));
	}

	@Test
	public void ticketDetailsShowHeaderAndOneRowPerBid() {
		// Two lots up on number 3 and five lots down on number 5 make seven lots. That gives the
		// 700 brokerage and 7 × 110 = 770 kg, and the five-lot row shows 5 × 110 = 550.0.
		bid("COMMODITY-3", "0,0,2,0,0,0,0,0,0,0", "0,0,0,0,5,0,0,0,0,0");
		// The ticket id is cut out of the history reply by a regex, and the date range spans any
		// date the test runs on.
		String ticket = post("api/reports/getHistory", "token=" + token() + "&start_date=2000-01-01&end_date=2100-01-01&page=1")
				.replaceFirst(".*\"TICKET_ID\":(\\d+).*", "$1");
		SDS_TicketDetails a = StandIn.start(SDS_TicketDetails.class,
				new Intent().putExtra("GAME_TICKET", ticket));
		await(() -> ((ViewGroup) a.findViewById(R.id.layout_listheader)).getChildCount() == 1);
		assertEquals("Gold Rice", text(a, R.id.lbl_commodity_name));
		assertEquals("Rs.700", text(a, R.id.lbl_brokerage));
		assertEquals("770", text(a, R.id.lbl_total_kg));
		assertEquals(3, ((TableLayout) a.findViewById(R.id.layout_tbl)).getChildCount());
		assertEquals("3 Up", ((TextView) tableRow(a, 0).findViewById(R.id.lbl_status)).getText());
		assertEquals("5", ((TextView) tableRow(a, 1).findViewById(R.id.lbl_count)).getText());
		assertEquals("550.0", ((TextView) tableRow(a, 1).findViewById(R.id.lbl_kg)).getText());
	}

	@Test
	public void profitHistoryListsDrawnTicketsAndGreysTheWinningRow() {
		// Only the COMMODITY-1 ticket is drawn, so the list has one row. Its brokerage is 4 lots ×
		// 100 = 400, and its net profit is 3 × 110 × 92.5 - 400 = 30525 - 400 = 30125.
		bid("COMMODITY-1", "0,3,0,0,0,0,0,0,0,0", "0,0,0,0,1,0,0,0,0,0");
		bid("COMMODITY-2", "1,0,0,0,0,0,0,0,0,0", "0,0,0,0,0,0,0,0,0,0");
		post("admin/draw", "commodity=COMMODITY-1&rate=92.5"); // 90.5 to 92.5: Up 2.2%, number 2 wins
		SDS_ProfitHistory a = StandIn.start(SDS_ProfitHistory.class);
		Dialog d = dates("Start Date");
		// Cancel closes the date dialog without loading; the dialog is then shown again to accept
		// the default dates.
		d.findViewById(R.id.btn_cancel).performClick();
		assertFalse(d.isShowing());
		d.show();
		d.findViewById(R.id.btn_ok).performClick();
		ListView list = a.findViewById(R.id.lst_profit_history);
		await(() -> list.getCount() == 1);
		assertEquals("UNSOLD", row(list, 0, R.id.lbl_status));
		assertEquals("2%", row(list, 0, R.id.lbl_tistatus));
		assertEquals("400", row(list, 0, R.id.lbl_brokerage));
		assertEquals(String.valueOf((int) (3 * 110 * 92.5 - 400)), row(list, 0, R.id.lbl_net_profit));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(SDS_PHDetails.class.getName(), details.getComponent().getClassName());
		SDS_PHDetails p = StandIn.start(SDS_PHDetails.class, details);
		await(() -> ((TableLayout) p.findViewById(R.id.layout_tbl)).getChildCount() == 3);
		TextView win = tableRow(p, 0).findViewById(R.id.lbl_status), lose = tableRow(p, 1).findViewById(R.id.lbl_status);
		assertEquals("2 Up", win.getText());
		// The winning row gets the cell_gray background, while the losing row has none.
		assertEquals(R.drawable.cell_gray, shadowOf(win.getBackground()).getCreatedFromResId());
		assertNull(lose.getBackground());
	}

	@Test
	public void profitHistoryAsksForAPageAgainAfterItWasRefused() {
		for (int i = 0; i < 11; i++)
			bid("COMMODITY-1", "1,0,0,0,0,0,0,0,0,0", "0,0,0,0,0,0,0,0,0,0");
		post("admin/draw", "commodity=COMMODITY-1&rate=92.5");
		SDS_ProfitHistory a = StandIn.start(SDS_ProfitHistory.class);
		dates("Start Date").findViewById(R.id.btn_ok).performClick();
		ListView list = a.findViewById(R.id.lst_profit_history);
		await(() -> list.getCount() == 10);
		String token = token();
		// A stale token makes the request for page two fail. Once the real token is back, moving
		// the selection again asks for that page again, and it loads.
		new LocalStore(a).setString(SDS_Constants.AUTH_TOKEN, "stale");
		list.setSelection(9);
		awaitDialog("1. Please login again").dismiss();
		new LocalStore(a).setString(SDS_Constants.AUTH_TOKEN, token);
		list.setSelection(8);
		await(() -> list.getCount() == 11);
	}

	@Test
	public void auctionStatusSellsAndDeliversWinningTickets() {
		// Of the four bids, only the down bid on number 3, placed after the first draw, wins the
		// second draw; the last draw is Up and touches none of them.
		bid("COMMODITY-4", "0,0,0,0,0,0,0,0,0,0", "0,2,0,0,0,0,0,0,0,0");
		bid("COMMODITY-4", "0,0,0,0,0,0,0,0,0,0", "0,1,0,0,0,0,0,0,0,0");
		bid("COMMODITY-4", "0,0,0,0,0,0,0,0,0,0", "0,0,0,0,0,0,0,1,0,0");
		post("admin/draw", "commodity=COMMODITY-4&rate=47.5"); // 49 to 47.5: Down 3.06%, number 3 wins: none of these
		bid("COMMODITY-4", "0,0,0,0,0,0,0,0,0,0", "0,0,1,0,0,0,0,0,0,0");
		post("admin/draw", "commodity=COMMODITY-4&rate=46"); // 47.5 to 46: Down 3.16%
		post("admin/draw", "commodity=COMMODITY-4&rate=48.53"); // Up 5.5%: nothing of ours
		SDS_AuctionStatus a = StandIn.start(SDS_AuctionStatus.class);
		ListView list = a.findViewById(R.id.lst_auction_status);
		await(() -> list.getCount() == 1);
		assertEquals("3%", row(list, 0, R.id.lbl_tistatus));
		assertEquals("1", row(list, 0, R.id.lbl_lott_played));
		// For the winning row, 1 lot × 110 × 46 = 5060 total, 110 × 0.5 = 55.0 to the company, and
		// 5060 - 55 = 5005 gross.
		assertEquals("5060", row(list, 0, R.id.lbl_total_amt));
		assertEquals("55.0", row(list, 0, R.id.lbl_company_amt));
		assertEquals("5005", row(list, 0, R.id.lbl_gross_total));
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delivery).performClick();
		Dialog invoice = dialogWith("Delivery Invoice");
		assertEquals("Ravi K Shah", ((TextView) invoice.findViewById(R.id.lbl_subdealer_name)).getText());
		assertEquals("Silver Rice", ((TextView) invoice.findViewById(R.id.lbl_comm_name)).getText());
		assertEquals("46", ((TextView) invoice.findViewById(R.id.lbl_rate)).getText());
		assertEquals("Total Amount: 110", ((TextView) invoice.findViewById(R.id.lbl_total_amount)).getText());
		// Submitting the invoice sends the ticket for delivery, so it leaves the status list.
		invoice.findViewById(R.id.btn_submit).performClick();
		awaitDialog("Delivery on the way.");
		await(() -> list.getCount() == 0);
	}

	@Test
	public void saleCreditsWinningsAndASoldTicketIsRefused() {
		bid("COMMODITY-2", "0,0,0,0,0,0,0,0,0,2", "0,0,0,0,0,0,0,0,0,0");
		post("admin/draw", "commodity=COMMODITY-2&rate=76.5"); // 69.2 to 76.5: Up 10.5%
		SDS_AuctionStatus a = StandIn.start(SDS_AuctionStatus.class);
		ListView list = a.findViewById(R.id.lst_auction_status);
		await(() -> list.getCount() == 1);
		View sold = list.getAdapter().getView(0, null, list);
		sold.findViewById(R.id.btn_sale).performClick();
		awaitDialog("Ticket Sell Complete");
		assertEquals(0, list.getCount()); // told of the cleared rows before the reload answers
		await(() -> list.getCount() == 0);
		// 100000 - 200 + 2 x 110 x 76.5 - 2 x 110 x 0.5
		await(() -> text(a, R.id.lbl_balance).equals("Balance: Rs. 116,520"));
		// The row view kept from before the sale still has a sale button for the sold ticket, so
		// clicking it again is refused by the server.
		sold.findViewById(R.id.btn_sale).performClick();
		awaitDialog("1. This ticket is not a winner waiting for sale or delivery");
	}

	@Test
	public void businessReportShowsTheDaysFigures() {
		// Five lots cost 500 in brokerage and the withdrawal takes 1000, so the current balance is
		// 100000 - 500 - 1000 = 98500.
		bid("COMMODITY-1", "5,0,0,0,0,0,0,0,0,0", "0,0,0,0,0,0,0,0,0,0");
		post("api/pay/withdrawal", "token=" + token() + "&amount=1000&mode=Cash");
		SDS_Business a = StandIn.start(SDS_Business.class);
		Dialog d = dates("Start Date");
		// The business report needs only one date, so the end-date picker is hidden.
		assertFalse(d.findViewById(R.id.dp_end_date).isShown());
		d.findViewById(R.id.btn_ok).performClick();
		await(() -> text(a, R.id.lbl_dealer).length() > 0);
		// The report date is today's date in dd/MM/yyyy, and the dealer name is shown upper-cased.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(a, R.id.lbl_date));
		assertEquals("RAVI K SHAH", text(a, R.id.lbl_dealer));
		assertEquals("Rs. 500", text(a, R.id.lbl_total_bro));
		assertEquals("Rs. 0", text(a, R.id.lbl_total_saleout));
		assertEquals("Rs. 98,500", text(a, R.id.lbl_current_bal));
		assertEquals("Rs. 0", text(a, R.id.lbl_opening_bal));
	}

	@Test
	public void saleoutListsTheDrawsOfThePickedCommodity() {
		post("admin/draw", "commodity=COMMODITY-3&rate=63");
		post("admin/draw", "commodity=COMMODITY-2&rate=66");
		post("admin/draw", "commodity=COMMODITY-3&rate=61");
		// The commodity list is filled by the dashboard, so the dashboard opens first and the test
		// waits for all four commodities before the saleout screen builds its picker.
		StandIn.start(SDS_Dashboard.class);
		await(() -> SDSApp.SDS_COMMODITIES.size() == 4);
		SDS_Saleout a = StandIn.start(SDS_Saleout.class);
		Dialog d = dates("Start Date");
		((Spinner) d.findViewById(R.id.dropdown_commodities)).setSelection(2);
		d.findViewById(R.id.btn_ok).performClick();
		ListView list = a.findViewById(R.id.lst_saleout);
		// Only one commodity was drawn twice, so getting two rows shows the draw of the other
		// commodity was left out.
		await(() -> list.getCount() == 2);
		assertEquals("1%", row(list, 0, R.id.lbl_changed_per));
		assertEquals("3%", row(list, 1, R.id.lbl_changed_per));
	}

	@Test
	public void liveIndexShowsEachCommodityWithItsGraphEvery30Seconds() {
		bid("COMMODITY-3", "0,0,0,2,0,0,0,0,0,0", "3,0,0,0,0,0,0,0,0,0");
		SDS_LiveIndex a = StandIn.start(SDS_LiveIndex.class);
		ViewGroup holder = a.findViewById(R.id.layout_index_holder);
		// One view is added per commodity, four in all. The third is the commodity bid on here,
		// with its graph as the first child of layout_graph.
		await(() -> holder.getChildCount() == 4);
		View gold = holder.getChildAt(2);
		assertEquals("Gold Rice", ((TextView) gold.findViewById(R.id.lbl_commodity_name)).getText());
		assertEquals("Rs. 61", ((TextView) gold.findViewById(R.id.lbl_opening_price)).getText());
		assertTrue(((ViewGroup) gold.findViewById(R.id.layout_graph)).getChildAt(0) instanceof LineGraphView);

		post("admin/draw", "commodity=COMMODITY-3&rate=70");
		// Idling thirty seconds runs the screen's next refresh, which picks up the new rate of 70
		// as the shown price.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		await(() -> ((TextView) holder.getChildAt(2).findViewById(R.id.lbl_opening_price)).getText().equals("Rs. 70"));
	}
}
