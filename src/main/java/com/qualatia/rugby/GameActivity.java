/*
 * Hosts the game inside the player activity and lays two inflated views over it: a feature
 * container and the main menu, whose buttons choose a play mode, toggle sound or submit a score. A
 * mode tap stores the mode, raises newGame and moves gameState out of the menu state, and onClick
 * ignores every tap after that until backToMenu restores the menu state. The show and hide methods
 * send message codes to mHandler instead of touching views directly. The statistics button starts
 * a chain: submitScoreHandler, then a background SubmitScoreTask, then a result toast that can
 * open a game-center screen.
 */
package com.qualatia.rugby;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.SubmitScore;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.net.Client;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayerActivity;

public class GameActivity extends UnityPlayerActivity implements
		View.OnClickListener {
	
	
	// only the first mode tap hides the main menu
	private boolean firstClickButton;
	// flurry
	private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	// doodle mobile analyze
	private static final String GAME_CENTER_APP_ID = "YOUR_GAME_CENTER_APP_ID";
	// game state
	private static final int GAME_STATE_MENU = 0;
	private static final int GAME_STATE_STAT = 1;
	private static final int GAME_STATE_PLAY = 2;

	// handler
	private static final int BACK_TO_MENU = 1;
	private static final int SHOW_FEATURE_VIEW = 2;
	private static final int HIDE_FEATURE_VIEW = 3;
	private static final int SHOW_MAIN_MENU = 4;
	private static final int HIDE_MAIN_MENU = 5;

	/**
	 * Holds one of the GAME_STATE_ values; onClick acts only in GAME_STATE_MENU, and the back key
	 * finishes the activity only there.
	 */
	private int gameState;
	/**
	 * Cached copy of the stored sound flag; the sound button flips it and writes it back, and
	 * loadMenuLayout reloads it.
	 */
	private boolean soundValue;
	public static final String EXTRA_MODEL = "extra_model";
	/**
	 * Last mode chosen from the menu, one of the GameModel play constants; it stays 0
	 * (PLAY_MODEL_PRACTICE) until a mode is tapped.
	 */
	public int gameModel;

	private View mainMenuView;
	private View featureViewInGame;
	/**
	 * Raised by a mode tap and lowered by backToMenu or notNewGame.
	 */
	public boolean newGame;
	/**
	 * Created with the activity, so its messages are handled on the main thread's looper.
	 */
	private MyHandler mHandler = new MyHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Volume keys then adjust the music stream rather than the ringer.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// setupUI ends in loadMenuLayout, so the menu is showing and gameState is GAME_STATE_MENU
		// before any click can arrive.
		setupUI();
		firstClickButton = true;
		//doodlemobile analyze
		DoodleMobileSettings.getInstance(this);
		DoodleMobileAnaylise.onCreate(this);
	}
	
	private void setupUI() {
		// Both overlays fill the parent; the main menu is added second, so it is drawn above the
		// feature container.
		RelativeLayout.LayoutParams mRootLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
	
		featureViewInGame = View.inflate(this, R.layout.feature_view_container, null);
		addContentView(featureViewInGame, mRootLp);
		mainMenuView = View.inflate(this, R.layout.main, null);
		addContentView(mainMenuView, mRootLp);
		// init listener
		findViewById(R.id.btn_sudden_death).setOnClickListener(this);
		// These lookups search the whole window, so the ids must exist in an inflated layout, or
		// setOnClickListener is called on null and throws.
		findViewById(R.id.btn_time_limit).setOnClickListener(this);
		findViewById(R.id.btn_statistics).setOnClickListener(this);
		findViewById(R.id.btn_sound).setOnClickListener(this);
		// Must run after mainMenuView is assigned, because it makes that view visible.
		loadMenuLayout();
	}

	/**
	 * Shows the menu, resets gameState to the menu state and reloads the sound flag, using
	 * sound_normal as the button background for true and sound_pressed for false.
	 */
	private void loadMenuLayout(){
		mainMenuView.setVisibility(View.VISIBLE);
		gameState = GAME_STATE_MENU;
		GamePreference prefer = new GamePreference(this);
		soundValue = prefer.getSoundVolume();
		if (soundValue == true) {
			findViewById(R.id.btn_sound).setBackgroundResource(R.drawable.sound_normal);
		} else {
			findViewById(R.id.btn_sound).setBackgroundResource(R.drawable.sound_pressed);
		}

	}
	
	@Override
	public void onClick(View v) {
		if(v == null)
			return;
		// Any tap outside the menu state is ignored, including sound and statistics.
		if (gameState != GAME_STATE_MENU) {
			return;
		} else {
			switch (v.getId()) {
			case R.id.btn_sudden_death:
				gameModel = GameModel.PLAY_MODEL_SUDDEN_DEATH;
				newGame = true;

				// Leaving the menu state here blocks every later tap until backToMenu runs
				// loadMenuLayout.
				gameState = GAME_STATE_PLAY;
				if(firstClickButton){
					firstClickButton = !firstClickButton;
					hideMainMenu();
				}
				
				break;

			case R.id.btn_time_limit:
				gameModel = GameModel.PLAY_MODEL_TIME_ATTACK;
				newGame = true;
				gameState = GAME_STATE_PLAY;
				if(firstClickButton){
					firstClickButton = !firstClickButton;
					hideMainMenu();
				}
				
				break;

			case R.id.btn_sound:
				// Toggle: true becomes false with the pressed background, false becomes true with
				// the normal one, and the new value is stored each time.
				if (soundValue) {

					GamePreference prefer = new GamePreference(this);
					soundValue = false;
					prefer.setSoundVolume(soundValue);

					findViewById(R.id.btn_sound).setBackgroundResource(R.drawable.sound_pressed);

				} else {
					GamePreference prefer = new GamePreference(this);
					soundValue = true;
					prefer.setSoundVolume(soundValue);
					findViewById(R.id.btn_sound).setBackgroundResource(R.drawable.sound_normal);
				}
				break;

			case R.id.btn_statistics:
				// Starts the score submission flow through submitScoreHandler.
				scoreGame();
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Only posts the message; the menu is hidden later, when mHandler processes it.
	 */
	public void hideMainMenu(){
		mHandler.sendEmptyMessage(HIDE_MAIN_MENU);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Sessions started here are ended in onStop.
		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		DoodleMobile.onStartSession(this, GAME_CENTER_APP_ID);
		Log.d("Restart","");
	}

	@Override
	public void onStop() {
		super.onStop();
		DoodleMobileAnaylise.onStop(this);
		FlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in the menu state finishes the activity; in other states the key gets only the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gameState == GAME_STATE_MENU) {
				finish();
				return super.onKeyDown(keyCode, event);
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	// ///////////////////////////////////////////////////////////////////////////////////////
	// Handler
	// //////////////////////////////////////////////////////////////////////////////////////
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Maps each message code to one view change; BACK_TO_MENU also runs loadMenuLayout, so
			// gameState and the sound button are reset as well.
			switch (msg.what) {

			case BACK_TO_MENU:
				mainMenuView.setVisibility(View.VISIBLE);
				loadMenuLayout();
			break;

			case SHOW_FEATURE_VIEW:
				featureViewInGame.setVisibility(View.VISIBLE);
			break;

			case HIDE_FEATURE_VIEW:
				featureViewInGame.setVisibility(View.GONE);
			break;

			case SHOW_MAIN_MENU:
				mainMenuView.setVisibility(View.VISIBLE);
			break;
			
			case HIDE_MAIN_MENU:
				mainMenuView.setVisibility(View.GONE);
			break;
			default:
			break;
			}
		}

	}
	
	/**
	 * Returns the mode from the last menu tap; the logged value is read from RugApplication, not
	 * from this field.
	 */
	public int getGameModel(){
		Log.d("GameActivity", "get game model "+RugApplication.gameModel);
		return this.gameModel;
	}
	
	/**
	 * The view change waits for mHandler, but newGame is cleared at once on the calling thread.
	 */
	public void backToMenu(){
		mHandler.sendEmptyMessage(BACK_TO_MENU);
		newGame = false;
	}
	
	public void showFeatureView(){
		mHandler.sendEmptyMessage(SHOW_FEATURE_VIEW);
	}
	
	public void hideFeatureView(){
		mHandler.sendEmptyMessage(HIDE_FEATURE_VIEW);
	}
	
	public boolean getSoundVolume(){
		GamePreference prefer = new GamePreference(this);
		return prefer.getSoundVolume();
	}
	
	public float getMusicVolume(){
		GamePreference prefer = new GamePreference(this);
		return prefer.getMusicVolume();
	}
	
	public boolean isNewGame(){
		return newGame;
	}
	
	public void notNewGame(){
		newGame = false;
	}
	
	/**
	 * Routes a value to the setter for its GameModel code; any other code, including
	 * PLAY_MODEL_THREE_LIVES, is ignored.
	 */
	public void setHighScore(int model, int score) {
		switch (model) {
		case GameModel.PLAY_MODEL_PRACTICE:
			setPracticeHighScore(score);
			break;
		case GameModel.PLAY_MODEL_SUDDEN_DEATH:
			setSuddenDeathHighScore(score);
			break;
		case GameModel.PLAY_MODEL_TIME_ATTACK:
			setTimeAttackHighScore(score);
			break;
		// Statistics counters share the high-score store, keyed by their own GameModel codes (11
		// and 12).
		case GameModel.STAT_TOTAL_FLICK:
			setTotalFlick(score);
			break;
		case GameModel.STAT_TOTAL_GOAL:
			setTotalGoal(score);
			break;
		default:
			break;
		}
	}
	
	public void setPracticeHighScore(final int score) {
		new StatisticsPreference(this).setHighScore(GameModel.PLAY_MODEL_PRACTICE, score);
	}

	public void setSuddenDeathHighScore(final int score) {
		new StatisticsPreference(this).setHighScore(GameModel.PLAY_MODEL_SUDDEN_DEATH, score);
	}
	
	public void setTimeAttackHighScore(final int score) {
		new StatisticsPreference(this).setHighScore(GameModel.PLAY_MODEL_TIME_ATTACK, score);
	}
	
	public void setTotalFlick(final int number) {
		new StatisticsPreference(this).setHighScore(GameModel.STAT_TOTAL_FLICK, number);
	}
	
	public void setTotalGoal(final int number) {
		new StatisticsPreference(this).setHighScore(GameModel.STAT_TOTAL_GOAL, number);
	}
	
	public int getTotalFlick() {
		return new StatisticsPreference(this).getHighScore(GameModel.STAT_TOTAL_FLICK);
	}
	
	public int getTotalGoal() {
		return new StatisticsPreference(this).getHighScore(GameModel.STAT_TOTAL_GOAL);
	}
	
	/**
	 * Blocking network call, made only from SubmitScoreTask's background thread. Any code other
	 * than SUCCESS or NETWORK_UNREACHABLE becomes ERROR, so onPostExecute sees just three
	 * outcomes.
	 */
	public int submitScoreIntenal() {
		SubmitScore submitScore = new SubmitScore(getBaseContext(), getSubmitScore());
		int res = Client.connect(getBaseContext(), submitScore);
		if (res != APICode.SUCCESS) {
			if (APICode.NETWORK_UNREACHABLE == res) {
				res = APICode.NETWORK_UNREACHABLE;
			} else {
				res = APICode.ERROR;
			}
		} else {
			res = APICode.SUCCESS;
		}
		return res;
	}
	
	/**
	 * Dialog and task of the latest submission; each new request replaces both.
	 */
	private Dialog submitProgressDialog;
	private AsyncTask submitScoreTask;
	/**
	 * Created with the activity, so handleMessage, and with it the AsyncTask start, runs on the
	 * main thread.
	 */
	private Handler submitScoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (submitProgressDialog != null && submitProgressDialog.isShowing()) {
				submitProgressDialog.dismiss();
			}
			// Each submission gets a fresh dialog; the previous one was dismissed above if it was
			// still showing.
			submitProgressDialog = createSubmitScoreDialog();
			submitProgressDialog.show();
			// Cancelling an earlier task that is still running means only the newest result
			// reaches onPostExecute.
			if (submitScoreTask != null && (!submitScoreTask.isCancelled())) {
				submitScoreTask.cancel(true);
				submitScoreTask = null;
			}
			submitScoreTask = new SubmitScoreTask();
			submitScoreTask.execute((Integer[]) null);
		}
	};
	
	private Dialog createSubmitScoreDialog() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("Submit Score");
		dialog.setMessage("Submitting score");
		// The user can dismiss the dialog; doing so does not cancel the task.
		dialog.setCancelable(true);
		return dialog;
	}
	
	private class SubmitScoreTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... arg0) {
			// Runs off the main thread; the int from submitScoreIntenal is boxed into the Integer
			// result.
			return submitScoreIntenal();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (submitProgressDialog != null && submitProgressDialog.isShowing()) {
				submitProgressDialog.dismiss();
			}

			// On success the game-center activity opens the profile screen on first open and the
			// leaderboard otherwise; the two request codes tell these apart.
			if (result == APICode.SUCCESS) {
				Toast.makeText(getBaseContext(), "Submit Score Success.", Toast.LENGTH_SHORT)
						.show();
				if (GameCenterPrefences.getIsFirstOpen()) {
					Intent intent = new Intent(GameActivity.this, GameCenterActivity.class);
					intent.putExtra("classname",
							"com.doodlemobile.gamecenter.ProfileActivity");
					startActivityForResult(intent, 100001);
				} else {
					Intent intent = new Intent(GameActivity.this, GameCenterActivity.class);
					intent.putExtra("classname",
							"com.doodlemobile.gamecenter.LeaderBoardActivity");
					startActivityForResult(intent, 100002);
				}
	        } else if (result == APICode.NETWORK_UNREACHABLE) {
	        	Toast.makeText(getBaseContext(), "Submit Score Failed(Not Available Network)", Toast.LENGTH_SHORT)
				.show();
	        } else {
	        	Toast.makeText(getBaseContext(), "Submit Score Failed.", Toast.LENGTH_SHORT)
				.show();
	        }
		}
	}
	
	private void scoreGame() {
		submitScoreHandler.sendEmptyMessage(0);

	}
	
	/**
	 * The score sent is ten times the stored goal total, for example 7 goals give 70.
	 */
	private long getSubmitScore() {
		return getTotalGoal() * 10;
	}
}
