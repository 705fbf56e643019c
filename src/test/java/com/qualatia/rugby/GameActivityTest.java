/*
 * Robolectric tests that drive GameActivity through its menu buttons and the methods its engine
 * calls, then check the visible views, stored settings, scores and started activities. Each test
 * builds a fresh activity, and anything a click or engine call posts to the main looper runs only
 * once the looper is idled, so assertions follow an idle. The content root holds the feature view
 * at index 0 and the menu at index 1. Preferences written by one activity are read back by a
 * second one built in the same test.
 */
package com.qualatia.rugby;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.net.Client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private static GameActivity start() {
		// setup() takes the activity through create, start, resume and visible, so isShown
		// reflects the real layout.
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private static void click(GameActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs whatever the click posted to the main thread, such as hiding the menu, before the
		// caller asserts.
		shadowOf(getMainLooper()).idle();
	}

	// the feature view is added first, the menu over it
	private static View child(GameActivity activity, int index) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
	}

	private static int soundImage(GameActivity activity) {
		// Compares the resource the sound button's background was created from, since two Drawable
		// objects cannot be compared directly.
		return shadowOf(activity.findViewById(R.id.btn_sound).getBackground()).getCreatedFromResId();
	}

	@Test
	public void startShowsMenuOverFeatureViewWithStoredSoundImage() {
		GameActivity activity = start();
		assertTrue(child(activity, 0).isShown());
		int[] buttons = {R.id.btn_sudden_death, R.id.btn_time_limit, R.id.btn_statistics, R.id.btn_sound};
		String[] words = {"Sudden Death", "Time Limit", "Statistics", "Sound"};
		for (int index = 0; index < buttons.length; index++) {
			Button button = activity.findViewById(buttons[index]);
			assertTrue(button.isShown());
			// All four buttons must sit directly in the menu container at index 1.
			assertEquals(child(activity, 1), button.getParent());
			assertEquals(words[index], button.getText().toString());
		}
		assertEquals(R.drawable.sound_normal, soundImage(activity));

		new GamePreference(activity).setSoundVolume(false);
		// The second activity reads the stored false at startup, so the image follows the setting
		// rather than a fixed default.
		assertEquals(R.drawable.sound_pressed, soundImage(start()));
	}

	@Test
	public void modeTapStartsGameAndOnlyFirstTapHidesMenu() {
		GameActivity activity = start();
		click(activity, R.id.btn_sudden_death);
		assertEquals(GameModel.PLAY_MODEL_SUDDEN_DEATH, activity.getGameModel());
		assertTrue(activity.isNewGame());
		assertEquals(View.GONE, child(activity, 1).getVisibility());

		// during play the menu does nothing
		click(activity, R.id.btn_time_limit);
		click(activity, R.id.btn_sound);
		// Sound is still on: GamePreference defaults to true and the ignored click wrote nothing.
		assertEquals(GameModel.PLAY_MODEL_SUDDEN_DEATH, activity.getGameModel());
		assertTrue(activity.getSoundVolume());

		// newGame clears at once, but the menu reappears only after the looper runs, hence the
		// idle before the visibility check.
		activity.backToMenu();
		assertFalse(activity.isNewGame());
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, child(activity, 1).getVisibility());
		click(activity, R.id.btn_time_limit);
		assertEquals(GameModel.PLAY_MODEL_TIME_ATTACK, activity.getGameModel());
		assertTrue(activity.isNewGame());
		// A mode tap after returning still starts a game, yet the menu stays visible.
		assertEquals(View.VISIBLE, child(activity, 1).getVisibility());
	}

	@Test
	public void soundButtonFlipsStoredSettingAndImage() {
		GameActivity activity = start();
		click(activity, R.id.btn_sound);
		assertFalse(activity.getSoundVolume());
		// The click stored the setting, so a separate GamePreference on the same context reads
		// false.
		assertFalse(new GamePreference(activity).getSoundVolume());
		assertEquals(R.drawable.sound_pressed, soundImage(activity));

		click(activity, R.id.btn_sound);
		assertTrue(activity.getSoundVolume());
		assertEquals(R.drawable.sound_normal, soundImage(activity));
	}

	@Test
	public void backKeyFinishesOnlyFromMenu() {
		GameActivity activity = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		click(activity, R.id.btn_time_limit);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// Back during play is swallowed; only the menu state lets it finish the activity.
		assertFalse(activity.isFinishing());

		activity.backToMenu();
		shadowOf(getMainLooper()).idle();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void engineCallsShowAndHideViews() {
		GameActivity activity = start();
		// Nothing stored a music volume, so GamePreference's 1.0f default is expected exactly.
		assertEquals(1.0f, activity.getMusicVolume(), 0f);
		activity.hideFeatureView();
		activity.hideMainMenu();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, child(activity, 0).getVisibility());
		assertEquals(View.GONE, child(activity, 1).getVisibility());

		activity.showFeatureView();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, child(activity, 0).getVisibility());

		click(activity, R.id.btn_sudden_death);
		// notNewGame clears the flag that the tap set.
		activity.notNewGame();
		assertFalse(activity.isNewGame());
	}

	@Test
	public void highScoresAndTotalsSurviveANewActivity() {
		GameActivity activity = start();
		activity.setHighScore(GameModel.PLAY_MODEL_PRACTICE, 5);
		activity.setHighScore(GameModel.PLAY_MODEL_SUDDEN_DEATH, 6);
		activity.setHighScore(GameModel.PLAY_MODEL_TIME_ATTACK, 7);
		activity.setHighScore(GameModel.STAT_TOTAL_FLICK, 40);
		activity.setHighScore(GameModel.STAT_TOTAL_GOAL, 9);
		// A score for THREE_LIVES is written too, but the fresh activity below reads it back as 0.
		activity.setHighScore(GameModel.PLAY_MODEL_THREE_LIVES, 99);

		GameActivity again = start();
		StatisticsPreference stats = new StatisticsPreference(again);
		assertEquals(5, stats.getHighScore(GameModel.PLAY_MODEL_PRACTICE));
		assertEquals(6, stats.getHighScore(GameModel.PLAY_MODEL_SUDDEN_DEATH));
		assertEquals(7, stats.getHighScore(GameModel.PLAY_MODEL_TIME_ATTACK));
		assertEquals(0, stats.getHighScore(GameModel.PLAY_MODEL_THREE_LIVES));
		// Totals go in through setHighScore with the STAT_TOTAL keys but are read back through
		// their own getters.
		assertEquals(40, again.getTotalFlick());
		assertEquals(9, again.getTotalGoal());
	}

	@Test
	public void statisticsSubmitsTenPointsPerGoalThenOpensProfileThenLeaderboard() {
		// AsyncTasks run on the calling thread, so the submission and its toast finish inside the
		// click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		GameActivity activity = start();
		activity.setTotalGoal(7);
		click(activity, R.id.btn_statistics);
		assertEquals("Submit Score Success.", ShadowToast.getTextOfLatestToast());
		// 7 goals at 10 points each give 70, read from the preferences Client.connect wrote.
		assertEquals(70, Client.getRecordedScore(activity));
		IntentForResult profile = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100001, profile.requestCode);
		assertEquals(GameCenterActivity.class.getName(), profile.intent.getComponent().getClassName());
		assertEquals("com.doodlemobile.gamecenter.ProfileActivity", profile.intent.getStringExtra("classname"));

		// GameCenterActivity's onCreate for the profile screen sets GameCenterPrefences'
		// first-open flag to false before the second press, which is expected to open the
		// leaderboard.
		Robolectric.buildActivity(GameCenterActivity.class, profile.intent).setup();
		click(activity, R.id.btn_statistics);
		IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100002, board.requestCode);
		assertEquals("com.doodlemobile.gamecenter.LeaderBoardActivity", board.intent.getStringExtra("classname"));
	}

	@Test
	public void statisticsWithoutNetworkFailsAndOpensNothing() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		GameActivity activity = start();
		// A null active network makes Client.connect return NETWORK_UNREACHABLE, so a failure
		// toast and no started activity are expected.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		click(activity, R.id.btn_statistics);
		assertEquals("Submit Score Failed(Not Available Network)", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}
