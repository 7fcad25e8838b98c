/*
 * Starts the given activity from the current one, and either finishes the current activity
 * afterwards or leaves it on the back stack.
 */
package com.talsalia.util;

import android.app.Activity;
import android.content.Intent;

public class Utility {
	
	public static void switchActivityAndEnd(Activity ctx, Class targetActivity ){
		Intent i = new Intent(ctx, targetActivity);
		ctx.startActivity(i);
		ctx.finish();
	}
	
	public static void switchActivityAndKeep(Activity ctx, Class targetActivity ){
		Intent i = new Intent(ctx, targetActivity);
		ctx.startActivity(i);
	}

}
