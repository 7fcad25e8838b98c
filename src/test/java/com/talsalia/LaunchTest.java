/*
 * Checks that the manifest's launcher shows the splash, that after two seconds it starts the login
 * screen and finishes, and that a login screen built from that intent shows both fields.
 */
package com.talsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsSplashThenLogin() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.talsalia");
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		assertEquals("Talsalia", ((TextView) splash.findViewById(R.id.lbl_welcome)).getText().toString());

		// Idling the main looper two seconds ahead runs the splash's delayed handoff. The started
		// activity is only recorded, so login is built from its intent below.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SDS_Login.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity login = Robolectric.buildActivity(SDS_Login.class, next).setup().get();
		assertTrue(login.findViewById(R.id.edt_username).isShown());
		assertTrue(login.findViewById(R.id.edt_password).isShown());
	}
}
