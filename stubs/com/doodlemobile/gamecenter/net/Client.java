// Stand-in for the Doodle Mobile game center's client and server: the server is not rebuilt, so
// a submitted score is recorded in the stand-in server's own preferences on this device.
package com.doodlemobile.gamecenter.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.SubmitScore;

public final class Client {

	private static final String SERVER = "gamecenter_server.xml";
	private static final String SCORE = "score";

	public static int connect(Context context, SubmitScore request) {
		ConnectivityManager connectivity =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return APICode.NETWORK_UNREACHABLE;
		}
		boolean written = server(context).edit().putLong(SCORE, request.getScore()).commit();
		return written ? APICode.SUCCESS : APICode.ERROR;
	}

	/** The score the stand-in server recorded last, or 0. */
	public static long getRecordedScore(Context context) {
		return server(context).getLong(SCORE, 0);
	}

	private static SharedPreferences server(Context context) {
		return context.getSharedPreferences(SERVER, Context.MODE_PRIVATE);
	}
}
