/*
 * A runnable example that starts the activity under Robolectric and prints the content views, the
 * screen, Resources.state, the coins and the entity counts at three points.
 */
package com.xs.monsterwar;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gles_jni.DeviceSurface;
import com.xs.monsterwar.core.GameSettings;
import com.xs.monsterwar.core.Globals;
import com.xs.monsterwar.scene.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game as a device would and prints what it shows: mvn test -Dtest=StartExample */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	/**
	 * Labels the content children by index, in the order the activity adds them.
	 */
	private static final String[] NAMES = {"game view", "ad bar", "loading image", "banner"};

	@Test
	public void start() {
		MonsterWarActivity activity = Robolectric.buildActivity(MonsterWarActivity.class).setup().get();
		print("after onCreate and onResume", activity);
		// The surface and the first frame run the game's create, which starts the first level and
		// hides the loading image.
		DeviceSurface.create(activity);
		DeviceSurface.drawFrame(activity);
		print("after the first frame", activity);
		// Calls render directly in one-second steps: 20 simulated seconds with no real waiting.
		for (int second = 0; second < 20; second++)
			Globals.game.screen.render(1f);
		print("after 20 simulated seconds", activity);
	}

	private static void print(String when, MonsterWarActivity activity) {
		System.out.println("== " + when);
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View view = content.getChildAt(i);
			System.out.println(NAMES[i] + " (" + view.getClass().getSimpleName() + "): "
					+ (view.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
		}
		Resources play = Globals.game.playScreen;
		System.out.println("screen: " + (Globals.game.screen == null ? "none" : Globals.game.screen.getClass().getSimpleName())
				+ ", Resources.state " + Resources.state + ", coins " + GameSettings.coinNum);
		// gameState stays null until a level starts.
		if (play.gameState != null)
			System.out.println("monsters " + play.gameState.monsters.size() + ", towers on row 12 "
					+ play.gameState.towers.size());
	}
}
