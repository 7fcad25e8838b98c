/*
 * Drives the login, registration, password, profile and logout screens under Robolectric, with the
 * StandIn rule wrapping every test. Each test types into fields and clicks, then checks a dialog
 * by its text or asks the server with post to confirm what the screen sent. Local checks show
 * their dialog at once and are read with dialogWith. Answers to requests arrive later and are
 * waited for with awaitDialog or await.
 */
package com.talsalia;

import static com.talsalia.StandIn.awaitDialog;
import static com.talsalia.StandIn.dialogWith;
import static com.talsalia.StandIn.post;
import static com.talsalia.StandIn.text;
import static com.talsalia.StandIn.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewFlipper;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2, 3, 4, 18, 19 and 20: the account screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public final TestRule standIn = StandIn.eachTest();

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Fills both login fields and the remember box, then calls clickLogin with a null view, so the
	 * screen must not dereference its argument.
	 */
	private static SDS_Login login(String user, String pass, boolean remember) {
		SDS_Login a = StandIn.start(SDS_Login.class);
		type(a, R.id.edt_username, user);
		type(a, R.id.edt_password, pass);
		((CheckBox) a.findViewById(R.id.chkRememberMe)).setChecked(remember);
		a.clickLogin(null);
		return a;
	}

	@Test
	public void loginStoresTokenOpensDashboardAndRemembersUser() {
		String email = StandIn.newUser(0);
		SDS_Login a = login(email, "secret", true);
		// The dashboard starts only after the server answers, so the test waits for a started
		// activity before reading it.
		StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(SDS_Dashboard.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// A balance request with the stored token succeeds, which shows the login kept the token
		// the server issued.
		assertTrue(post("api/game/getAccBalance", "token=" + token()).contains("\"STATUS\":\"OK\""));

		SDS_Login again = StandIn.start(SDS_Login.class);
		assertEquals(email, text(again, R.id.edt_username));
		assertEquals("secret", text(again, R.id.edt_password));
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() {
		SDS_Login a = login("", "", false);
		assertNotNull(dialogWith("Please enter email id"));
		type(a, R.id.edt_username, "nobody@example.com");
		a.clickLogin(null);
		assertNotNull(dialogWith("Please enter password"));
		type(a, R.id.edt_password, "wrong");
		a.clickLogin(null);
		// The empty-field prompts are local, but the wrong password needs a round trip to the
		// server, so its message is awaited.
		awaitDialog("1. Wrong email or password");
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void failedRequestClosesWaitDialogAndWarns() {
		// Port 1 on the loopback address is expected to refuse connections, so the service built
		// here fails every request. The property is restored at once so that later services reach
		// the StandIn port. This relies on the address being read when the WebService is
		// constructed.
		System.setProperty("com.talsalia.webservice.url", "http://127.0.0.1:1/api/");
		try {
			SDSApp.mService = new com.talsalia.webservice.WebService();
		} finally {
			System.setProperty("com.talsalia.webservice.url", "http://127.0.0.1:" + StandIn.SERVER.port() + "/api/");
		}
		login("a@example.com", "x", false);
		assertNotNull(dialogWith("Please wait"));
		awaitDialog(RuntimeEnvironment.getApplication().getString(R.string.lbl_request_fail));
		assertNull(dialogWith("Please wait"));
	}

	@Test
	public void registrationWalksFourCheckedStepsThenRegisters() {
		SDS_Registration a = StandIn.start(SDS_Registration.class);
		ViewFlipper flipper = a.findViewById(R.id.flipper_registration);
		type(a, R.id.edt_first_name, "Asha");
		type(a, R.id.edt_middle_name, "M");
		type(a, R.id.edt_last_name, "Rao");
		type(a, R.id.edt_mobile_no, "98765");
		type(a, R.id.edt_pan_no, "PAN1");
		click(a, R.id.btn_next);
		// A five-digit mobile number is refused and the flipper stays on the first step; ten
		// digits pass to step 2.
		assertNotNull(dialogWith("Please enter valid mobile number"));
		assertEquals(0, flipper.getDisplayedChild());
		type(a, R.id.edt_mobile_no, "9876543210");
		click(a, R.id.btn_next);
		assertEquals("Step 2 of 4", text(a, R.id.lbl_steps));

		click(a, R.id.btn_next);
		assertNotNull(dialogWith("Please enter your city"));
		((Spinner) a.findViewById(R.id.dropdown_states)).setSelection(2);
		type(a, R.id.edt_city, "Pune");
		type(a, R.id.edt_address, "2 Lane");
		click(a, R.id.btn_next);

		// Step three is entered with empty bank fields, so Next is refused until they are filled.
		click(a, R.id.btn_next);
		assertNotNull(dialogWith("Please enter your Bank Name"));
		type(a, R.id.edt_bank_name, "Bank");
		type(a, R.id.edt_branch_name, "Main");
		type(a, R.id.edt_acc_no, "42");
		type(a, R.id.edt_ifsc_code, "IFSC9");
		click(a, R.id.btn_next);
		assertEquals(3, flipper.getDisplayedChild());
		assertEquals("Register", text(a, R.id.btn_next));

		// On the last step the button reads Register. Going back restores Next, and the forward
		// click returns to the last step.
		click(a, R.id.btn_back);
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals("Next", text(a, R.id.btn_next));
		click(a, R.id.btn_next);

		click(a, R.id.btn_next);
		assertNotNull(dialogWith("Please enter your Email Address"));
		type(a, R.id.edt_email, "asha@example.com");
		type(a, R.id.edt_password, "pw1");
		type(a, R.id.edt_cpassword, "pw1");
		click(a, R.id.btn_next);
		// Pressing OK on the completion dialog finishes the screen, and a server login with the
		// new account shows the full name was saved.
		awaitDialog("Registration Completed").findViewById(R.id.btn_ok).performClick();
		assertTrue(a.isFinishing());
		assertTrue(post("api/auth/login", "user=asha@example.com&pwd=pw1").contains("Asha M Rao"));

		// The same email again is refused by the server.
		ShadowDialog.reset();
		// Robolectric's record of shown dialogs was just cleared, so the wait below can only match
		// a dialog from this second submission of the same fields.
		click(a, R.id.btn_next);
		awaitDialog("Email is already registered");
	}

	@Test
	public void forgotPasswordSendsForKnownUserOnly() {
		String email = StandIn.newUser(0);
		SDS_ForgotPassword a = StandIn.start(SDS_ForgotPassword.class);
		type(a, R.id.edt_username, email);
		type(a, R.id.edt_mobile, "9876543210");
		a.clickForgotPass(null);
		// The mobile number must match the one stored for the user, so a different number is
		// refused for the same email.
		awaitDialog("Password Sent");
		type(a, R.id.edt_mobile, "1111111111");
		a.clickForgotPass(null);
		awaitDialog("No user with that email and mobile number");
	}

	@Test
	public void profileLoadsIntoStepsChecksThemAndUpdates() {
		StandIn.newUser(0);
		SDS_ProfileUpdate a = StandIn.start(SDS_ProfileUpdate.class);
		// The profile arrives from the server after start, so the test waits for a filled field
		// before checking the rest.
		StandIn.await(() -> text(a, R.id.edt_first_name).equals("Ravi"));
		assertEquals("9876543210", text(a, R.id.edt_mobile_no));
		assertEquals("Delhi", ((Spinner) a.findViewById(R.id.dropdown_states)).getSelectedItem().toString());

		type(a, R.id.edt_last_name, "");
		click(a, R.id.btn_next);
		assertNotNull(dialogWith("Please enter your last name"));
		type(a, R.id.edt_last_name, "Mehta");
		click(a, R.id.btn_next);
		// A single space is refused like an empty field, so the address check ignores surrounding
		// whitespace.
		type(a, R.id.edt_address, " ");
		click(a, R.id.btn_next);
		assertNotNull(dialogWith("Please enter your Address"));
		type(a, R.id.edt_address, "9 Hill");
		click(a, R.id.btn_next);
		assertEquals("Update Profile", text(a, R.id.btn_next));
		type(a, R.id.edt_ifsc_code, "");
		click(a, R.id.btn_next);
		assertNotNull(dialogWith("Please enter your Bank IFSC code"));
		type(a, R.id.edt_ifsc_code, "NEW1");
		click(a, R.id.btn_next);
		awaitDialog("Profile Completed").findViewById(R.id.btn_ok).performClick();
		assertTrue(a.isFinishing());
		String profile = post("api/auth/userProfile/" + token(), "");
		assertTrue(profile, profile.contains("\"LAST_NAME\":\"Mehta\"") && profile.contains("\"ADDRESS\":\"9 Hill\"")
				&& profile.contains("\"IFSC_CODE\":\"NEW1\""));
	}

	@Test
	public void changePasswordChecksLocallyThenAtServer() {
		String email = StandIn.newUser(0);
		SDS_ChangePassword a = StandIn.start(SDS_ChangePassword.class);
		// The local checks run in a fixed order: old password, new password, confirmation, then
		// that the confirmation matches. Only once all of them pass does the server judge the old
		// password.
		a.clickChangePassword(null);
		assertNotNull(dialogWith("Please Enter Old Password"));
		type(a, R.id.edt_old_pass, "wrong");
		a.clickChangePassword(null);
		assertNotNull(dialogWith("Please Enter New Password"));
		type(a, R.id.edt_new_password, "fresh");
		a.clickChangePassword(null);
		assertNotNull(dialogWith("Please Enter Confirm Password"));
		type(a, R.id.edt_cpassword, "fresh2");
		a.clickChangePassword(null);
		assertNotNull(dialogWith("Please ReConfirm Password"));
		type(a, R.id.edt_cpassword, "fresh");
		a.clickChangePassword(null);
		awaitDialog("1. Old password is wrong");

		// secret is the password newUser gives, so the change succeeds, the old-password field is
		// cleared, and the new password then logs in.
		type(a, R.id.edt_old_pass, "secret");
		a.clickChangePassword(null);
		awaitDialog("Your Password Changed");
		assertEquals("", text(a, R.id.edt_old_pass));
		assertTrue(post("api/auth/login", "user=" + email + "&pwd=fresh").contains("TOKEN"));
	}

	@Test
	public void logoutDropsTokenAndClosesScreen() {
		StandIn.newUser(0);
		String token = token();
		SDS_ChangePassword a = StandIn.start(SDS_ChangePassword.class);
		// logoutApp is static, yet it finishes the open screen. The token is refused afterwards,
		// so logout also ends the session at the server.
		BaseActivity.logoutApp();
		StandIn.await(a::isFinishing);
		assertTrue(post("api/game/getAccBalance", "token=" + token).contains("Please login again"));
	}
}
