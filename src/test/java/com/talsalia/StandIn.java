package com.talsalia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talsalia.data.LocalStore;
import com.talsalia.data.SDS_Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.TradeServer;

/**
 * The web service's stand-in, started once in this JVM on a free port, with the app pointed at it
 * through WebService's setting; and the waits and looks that the tests share.
 */
public final class StandIn {

	public static final TradeServer SERVER;
	private static TradeServer current;
	private static final AtomicInteger USERS = new AtomicInteger();
	private static final List<ActivityController<?>> STARTED = new ArrayList<ActivityController<?>>();

	static {
		try {
			SERVER = new TradeServer(0, 15);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		SERVER.start();
		connect(SERVER);
	}

	/** Points the app, created by now, at the shared stand-in. */
	public static void connect() {
		connect(SERVER);
	}

	/** Points the app and this helper at the given stand-in. */
	public static void connect(TradeServer server) {
		current = server;
		System.setProperty("com.talsalia.webservice.url", "http://127.0.0.1:" + server.port() + "/api/");
		SDSApp.mService = new com.talsalia.webservice.WebService();
	}

	/** Points each test at the shared stand-in, and pauses the screens it started when it ends. */
	public static TestRule eachTest() {
		return new ExternalResource() {
			@Override
			protected void before() {
				connect();
			}

			@Override
			protected void after() {
				pauseStarted();
			}
		};
	}

	/** Creates and resumes the screen, and keeps it for {@link #pauseStarted()}. */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		STARTED.add(c);
		return c.get();
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return start(screen, null);
	}

	/**
	 * Pauses what the test resumed, as a device pauses a covered or closed screen, so that no
	 * screen's clock Timer outlives its test and moves the shared server date in the next one.
	 */
	public static void pauseStarted() {
		for (ActivityController<?> c : STARTED)
			c.pause();
		STARTED.clear();
	}

	/** Runs the main looper until the condition holds (replies arrive on a background thread). */
	public static void await(BooleanSupplier done) {
		long until = System.nanoTime() + 10_000_000_000L;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.nanoTime() < until);
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a dialog showing this text anywhere in it, and returns the dialog. */
	public static Dialog awaitDialog(String text) {
		Dialog[] found = new Dialog[1];
		await(() -> (found[0] = dialogWith(text)) != null);
		return found[0];
	}

	public static Dialog dialogWith(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && contains(d.getWindow().getDecorView(), text))
				return d;
		return null;
	}

	private static boolean contains(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (contains(((android.view.ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** POSTs a form to the stand-in and returns its answer. */
	public static String post(String path, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + current.port() + "/" + path).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				in.transferTo(b);
				return b.toString(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a new user with the given balance, logs it in and stores its token as login does. */
	public static String newUser(double balance) {
		String email = "dealer" + USERS.incrementAndGet() + "@example.com";
		post("api/auth/register", "first_name=Ravi&middle_name=K&last_name=Shah&state=Delhi&city=Delhi&address=1+Road"
				+ "&mobile=9876543210&pan_no=ABCDE1234F&bank_name=Bank&acc_no=123&branch_name=Main&ifsc=IFSC1"
				+ "&email=" + email + "&password=secret&cpassword=secret");
		if (balance > 0)
			post("admin/credit", "email=" + email + "&amount=" + balance);
		String login = post("api/auth/login", "user=" + email + "&pwd=secret");
		String token = login.replaceFirst(".*\"TOKEN\":\"([^\"]+)\".*", "$1");
		new LocalStore(RuntimeEnvironment.getApplication()).setString(SDS_Constants.AUTH_TOKEN, token);
		return email;
	}

	/** The token that login stored. */
	public static String token() {
		return new LocalStore(RuntimeEnvironment.getApplication()).getString(SDS_Constants.AUTH_TOKEN, "");
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private StandIn() {
	}
}
