// Stand-in for the Doodle Mobile game center's screens (the game center is not rebuilt): shows
// which screen the "classname" extra asks for and the score the stand-in server recorded.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.net.Client;

public class GameCenterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DoodleMobileSettings.getInstance(this);
		String screen = String.valueOf(getIntent().getStringExtra("classname"));
		TextView text = new TextView(this);
		text.setText(screen.substring(screen.lastIndexOf('.') + 1) + "\nScore: "
				+ Client.getRecordedScore(this));
		setContentView(text);
		if (screen.equals("com.doodlemobile.gamecenter.ProfileActivity")) {
			GameCenterPrefences.setIsFirstOpen(false);
		}
	}
}
