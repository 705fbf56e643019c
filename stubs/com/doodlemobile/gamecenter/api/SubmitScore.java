// Stand-in for the Doodle Mobile game center's request to submit one score.
package com.doodlemobile.gamecenter.api;

import android.content.Context;

public class SubmitScore {

	private final long score;

	public SubmitScore(Context context, long score) {
		this.score = score;
	}

	public long getScore() {
		return score;
	}
}
