// Stand-in for the Doodle Mobile analytics service: logs each call and sends nothing.
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.util.Log;

public final class DoodleMobileAnaylise {

	private static final String TAG = "DoodleMobileAnaylise";

	public static void onCreate(Context context) {
		Log.d(TAG, "onCreate");
	}

	public static void onStop(Context context) {
		Log.d(TAG, "onStop");
	}
}
