/*
 * Builds the launcher activity named in the manifest and advances the main looper past the splash
 * delay. It then builds whichever activity the splash started and renders its decor view into a
 * bitmap file.
 */
package com.talsalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start: starts the web service's stand-in on 127.0.0.1 and points the app at it, runs
 * the app from its manifest's launcher under Robolectric, lets the splash hand over, and saves the
 * screen it then shows as target/screen.png. Not part of the test suite; run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * The class runs in native graphics mode so that draw produces real pixels.
	 */
	@Test
	public void start() throws Exception {
		StandIn.connect();
		System.out.println("Web service stand-in: http://127.0.0.1:" + StandIn.SERVER.port() + "/api/");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.talsalia");
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Two seconds of main-looper time let the splash's delayed start run. Robolectric only
		// records the next activity, so it is built by hand from that intent.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		ShadowLooper.idleMainLooper();

		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup and the idle above provide.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File png = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: " + png);
	}
}
