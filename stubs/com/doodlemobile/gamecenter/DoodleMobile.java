// Stand-in for the Doodle Mobile analytics service: logs each call and sends nothing.
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.util.Log;

public final class DoodleMobile {

	public static void onStartSession(Context context, String appId) {
		Log.d("DoodleMobile", "onStartSession " + appId);
	}
}
