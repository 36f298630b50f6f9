/*
 * A libGDX application whose screen field picks what render draws; create sets it to the play
 * screen, started on level1.txt.
 */
package com.xs.monsterwar.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.xs.monsterwar.MonsterWarActivity;
import com.xs.monsterwar.scene.Resources;
import com.xs.monsterwar.scene.Scene;

/** The game: its screens, built at once, and the one on show. */
public class MonsterWarGame extends ApplicationAdapter {
	public Screen screen;
	public final GameAudio audio = new GameAudio();
	public final Scene menuScreen = new Scene(), levelScreen = new Scene(), shopScreen = new Scene(),
			helpScreen = new Scene();
	public final Resources playScreen;
	private final MonsterWarActivity activity;

	public MonsterWarGame(MonsterWarActivity activity) {
		this.activity = activity;
		// Built here rather than in create, so the play screen exists before the surface does and
		// tests can reach it through Globals.
		playScreen = new Resources(activity);
	}

	/** Hides the loading image and plays the first level. */
	@Override
	public void create() {
		// create runs on the rendering thread, so the view change is posted to the UI thread.
		activity.runOnUiThread(activity::hideLoading);
		playScreen.start("level1.txt");
		screen = playScreen;
	}

	@Override
	public void render() {
		screen.render(Gdx.graphics.getDeltaTime());
	}
}
