/*
 * Tests the payment screen for cash and online payments, and the withdrawal screen, checking both
 * the dialogs they show and what the server reports afterwards.
 */
package com.talsalia;

import static com.talsalia.StandIn.await;
import static com.talsalia.StandIn.awaitDialog;
import static com.talsalia.StandIn.dialogWith;
import static com.talsalia.StandIn.post;
import static com.talsalia.StandIn.text;
import static com.talsalia.StandIn.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16 and 17: payment and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Rule
	public final TestRule standIn = StandIn.eachTest();

	@Test
	public void cashPaymentIsProcessingAndOnlineOpensThePaymentPage() throws Exception {
		String email = StandIn.newUser(300);
		SDS_Payment a = StandIn.start(SDS_Payment.class);
		// With no amount the screen refuses locally; 250 by cash is accepted and the amount field
		// is cleared.
		a.clickWithdraw(null);
		assertNotNull(dialogWith("Please Enter Amount"));
		((EditText) a.findViewById(R.id.edt_payment_amount)).setText("250");
		a.clickWithdraw(null);
		awaitDialog("Your Payment Request Processing");
		assertEquals("", text(a, R.id.edt_payment_amount));

		((Spinner) a.findViewById(R.id.dropdown_payment_options)).setSelection(1);
		((EditText) a.findViewById(R.id.edt_payment_amount)).setText("0");
		// Position 1 of the options takes the online path. An amount of 0 reaches the server,
		// which refuses it.
		a.clickWithdraw(null);
		awaitDialog("1. Please enter a valid amount");
		((EditText) a.findViewById(R.id.edt_payment_amount)).setText("125.50");
		a.clickWithdraw(null);
		await(a::isFinishing);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(SDS_WebView.class.getName(), page.getComponent().getClassName());
		// The query begins with the amount as typed and the user's email with @ URL-encoded as
		// %40.
		assertTrue(page.getStringExtra("POST_QUERY").startsWith("amount=125.50&user=" + email.replace("@", "%40")));

		SDS_WebView w = StandIn.start(SDS_WebView.class, page);
		WebView web = w.findViewById(R.id.myWebView);
		// The page talks back through a JavaScript interface named MSG. Its class is not visible
		// here, so getMsg is called by reflection, and a call toasts the text and closes the
		// screen.
		Object msg = shadowOf(web).getJavascriptInterface("MSG");
		msg.getClass().getMethod("getMsg", String.class).invoke(msg, "Payment received");
		assertEquals("Payment received", ShadowToast.getTextOfLatestToast());
		assertTrue(w.isFinishing());
		// The balance stays at 300, so neither the cash request nor opening the online page
		// credited anything.
		assertTrue(post("api/game/getAccBalance", "token=" + token())
				.contains("\"BALANCE\":300.0"));
	}

	@Test
	public void withdrawalTakesAmountsUpToTheBalance() {
		StandIn.newUser(1000);
		SDS_Withdrawal a = StandIn.start(SDS_Withdrawal.class);
		// The balance loads after start and is shown with a thousands separator.
		await(() -> text(a, R.id.lbl_balance).equals("Balance: Rs. 1,000"));
		a.clickWithdraw(null);
		assertNotNull(dialogWith("Please Enter Amount"));
		((EditText) a.findViewById(R.id.edt_withdraw_amount)).setText("1200");
		a.clickWithdraw(null);
		// 1200 is more than the balance of 1000, so the server refuses it and the typed amount
		// stays. 400 is then accepted, the field is cleared, and the balance reloads as 1000 - 400
		// = 600.
		awaitDialog("1. Amount is more than the balance");
		assertEquals("1200", text(a, R.id.edt_withdraw_amount));
		((EditText) a.findViewById(R.id.edt_withdraw_amount)).setText("400");
		a.clickWithdraw(null);
		awaitDialog("Your withdrawal Request Posted");
		assertEquals("", text(a, R.id.edt_withdraw_amount));
		await(() -> text(a, R.id.lbl_balance).equals("Balance: Rs. 600"));
	}
}
