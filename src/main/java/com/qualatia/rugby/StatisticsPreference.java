/*
 * Stores per-mode high scores and running flick and goal totals as ints in a private
 * shared-preferences file. getHighScore and setHighScore each map a GameModel constant to a string
 * key through matching switches, so a new mode must be added to both. Writes go through
 * setIntValue.
 */
package com.qualatia.rugby;

import android.content.Context;
import android.content.SharedPreferences;

public class StatisticsPreference{

	/**
	 * The saved key differs from the constant name; renaming it would lose scores already stored
	 * on devices.
	 */
	private static final String PRACTICE_HIGH_SCORE = "arcade_high_score";
	private static final String SUDDEN_HIGH_SCORE = "sudden_death_high_score";
	private static final String TIME_ATTACK_HIGH_SCORE = "time_attack_high_score";
	private static final String STAT_TOTAL_FLICK = "total_flick_number";
	private static final String STAT_TOTAL_GOAL = "total_goal_number";

	private SharedPreferences mPreference;
	
	public StatisticsPreference(Context context) {
		mPreference = context.getSharedPreferences("statistics.xml", Context.MODE_PRIVATE);
	}

	// game models 0..2 hold high scores, 11 and 12 hold the flick and goal totals
	public int getHighScore(int game_model) {
		// Stays 0 when game_model matches no case, and getInt also gives 0 for a missing key.
		int score = 0;
		switch (game_model) {
		case GameModel.PLAY_MODEL_PRACTICE:
			score = mPreference.getInt(PRACTICE_HIGH_SCORE, 0);
			break;
		case GameModel.PLAY_MODEL_SUDDEN_DEATH:
			score = mPreference.getInt(SUDDEN_HIGH_SCORE, 0);
			break;
		case GameModel.PLAY_MODEL_TIME_ATTACK:
			score = mPreference.getInt(TIME_ATTACK_HIGH_SCORE, 0);
			break;
		case GameModel.STAT_TOTAL_FLICK:
			score = mPreference.getInt(STAT_TOTAL_FLICK, 0);
			break;
		case GameModel.STAT_TOTAL_GOAL:
			score = mPreference.getInt(STAT_TOTAL_GOAL, 0);
			break;
		}
		return score;
	}
	
	/**
	 * No comparison is made: the value replaces the stored one, and an unmatched game_model writes
	 * nothing.
	 */
	public void setHighScore(int game_model, int score) {
		switch (game_model) {
		case GameModel.PLAY_MODEL_PRACTICE:
			setIntValue(PRACTICE_HIGH_SCORE, score);
			break;
		case GameModel.PLAY_MODEL_SUDDEN_DEATH:
			setIntValue(SUDDEN_HIGH_SCORE, score);
			break;
		case GameModel.PLAY_MODEL_TIME_ATTACK:
			setIntValue(TIME_ATTACK_HIGH_SCORE, score);
			break;
		case GameModel.STAT_TOTAL_FLICK:
			setIntValue(STAT_TOTAL_FLICK, score);
			break;
		case GameModel.STAT_TOTAL_GOAL:
			setIntValue(STAT_TOTAL_GOAL, score);
			break;
		}
	}
	
	private void setIntValue(String key, int value) {
		SharedPreferences.Editor ed = mPreference.edit();
		ed.putInt(key, value);
		// commit blocks until the write reaches storage, so a following read sees the new value.
		ed.commit();
	}
}
