/*
 * Robolectric tests of play on the first level, driving the play screen by hand in one-second
 * frames: towers fill row 12, and focus opens a pause that only a tap ends.
 */
package com.xs.monsterwar;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gles_jni.DeviceSurface;
import com.xs.monsterwar.core.Globals;
import com.xs.monsterwar.entity.GameState;
import com.xs.monsterwar.entity.Tower;
import com.xs.monsterwar.scene.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private final MonsterWarActivity activity = Robolectric.buildActivity(MonsterWarActivity.class).setup().get();
	/**
	 * Read when the test instance is made, right after the activity's setup has built the game.
	 */
	private final Resources play = Globals.game.playScreen;

	/**
	 * Each render gets a delta of 1, so n calls make n seconds of play.
	 */
	private void seconds(int n) {
		for (int i = 0; i < n; i++)
			play.render(1f);
	}

	@Test
	public void firstLevelSpawnsMonstersAndFillsTowerRow() {
		// Creating the surface runs the game's create, which starts level1.txt.
		DeviceSurface.create(activity);
		GameState state = play.gameState;
		seconds(30);
		assertFalse(state.monsters.isEmpty());
		// Five triggers fire every 2 s, but row 12 holds 7 towers and a full row takes no more.
		assertEquals(7, state.towers.size());
		for (Tower tower : state.towers)
			assertEquals(12, tower.y);
		// Row 12 is full, so freeCell finds nothing.
		assertNull(state.board.freeCell(12));
	}

	@Test
	public void focusPausesPlayUntilATap() {
		activity.onWindowFocusChanged(true);
		// No level plays before the surface exists, so focus does not pause.
		assertFalse("no level plays yet", play.pauseOpen);

		DeviceSurface.create(activity);
		play.shopOpen = true;
		activity.onWindowFocusChanged(true);
		assertFalse("a dialog is open", play.pauseOpen);
		play.shopOpen = false;
		activity.onWindowFocusChanged(true);
		assertTrue(play.pauseOpen);

		seconds(30);
		// While paused, 30 frames spawn nothing because no touch is seen.
		assertTrue(play.gameState.towers.isEmpty());

		long now = SystemClock.uptimeMillis();
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// A touch on the game view followed by a drawn frame is what closes the dialog.
		root.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		DeviceSurface.drawFrame(activity);
		assertFalse(play.pauseOpen);
		seconds(30);
		assertEquals(7, play.gameState.towers.size());
	}
}
