/*
 * Integer codes for play modes (0 to 3) and for statistics counters (11, 12), which also serve as
 * keys in the statistics store.
 */
package com.qualatia.rugby;

public class GameModel {

	//play model
	public static final int PLAY_MODEL_PRACTICE = 0;
	public static final int PLAY_MODEL_SUDDEN_DEATH = 1;
	public static final int PLAY_MODEL_TIME_ATTACK = 2;
	public static final int PLAY_MODEL_THREE_LIVES = 3;
	
	//statistics
	public static final int STAT_TOTAL_FLICK = 11;
	public static final int STAT_TOTAL_GOAL = 12;
	
}
