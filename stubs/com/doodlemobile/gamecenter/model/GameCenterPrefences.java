// Stand-in for the Doodle Mobile game center's stored preferences.
package com.doodlemobile.gamecenter.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.doodlemobile.gamecenter.DoodleMobileSettings;

public final class GameCenterPrefences {

	private static final String IS_FIRST_OPEN = "is_first_open";

	/** True until the game center's profile screen has been shown once. */
	public static boolean getIsFirstOpen() {
		return preferences().getBoolean(IS_FIRST_OPEN, true);
	}

	public static void setIsFirstOpen(boolean firstOpen) {
		preferences().edit().putBoolean(IS_FIRST_OPEN, firstOpen).commit();
	}

	private static SharedPreferences preferences() {
		return DoodleMobileSettings.getContext().getSharedPreferences("gamecenter.xml",
				Context.MODE_PRIVATE);
	}
}
