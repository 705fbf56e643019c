package com.qualatia.rugby;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's settings, kept the way StatisticsPreference keeps the scores.
 */
public class GamePreference {

	private static final String SOUND_VOLUME = "sound_volume";
	private static final String MUSIC_VOLUME = "music_volume";

	private SharedPreferences mPreference;

	public GamePreference(Context context) {
		// commit writes before returning, so a GamePreference built right after, even in a new
		// activity, reads the new value.
		mPreference = context.getSharedPreferences("game_settings.xml", Context.MODE_PRIVATE);
	}

	// sound is on until the player turns it off
	public boolean getSoundVolume() {
		return mPreference.getBoolean(SOUND_VOLUME, true);
	}

	public void setSoundVolume(boolean on) {
		SharedPreferences.Editor ed = mPreference.edit();
		ed.putBoolean(SOUND_VOLUME, on);
		ed.commit();
	}

	// full volume when never set
	public float getMusicVolume() {
		return mPreference.getFloat(MUSIC_VOLUME, 1.0f);
	}
}
