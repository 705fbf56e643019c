// Stand-in for the Doodle Mobile game center's settings: keeps the application context that the
// game center's preferences read through.
package com.doodlemobile.gamecenter;

import android.content.Context;

public final class DoodleMobileSettings {

	private static DoodleMobileSettings instance;
	private final Context context;

	private DoodleMobileSettings(Context context) {
		this.context = context;
	}

	public static synchronized DoodleMobileSettings getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new DoodleMobileSettings(application);
		}
		return instance;
	}

	public static synchronized Context getContext() {
		return instance.context;
	}
}
