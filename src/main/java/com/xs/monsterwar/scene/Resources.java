/*
 * The play screen. start builds a fresh GameState, loads the level, sets lives and prepares a
 * WaveSpawner; render then moves the spawner on each frame unless the pause dialog is open.
 */
package com.xs.monsterwar.scene;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.xs.level.LevelData;
import com.xs.level.LevelLoader;
import com.xs.level.WaveSpawner;
import com.xs.monsterwar.core.GameCounters;
import com.xs.monsterwar.entity.GameState;

/** The play screen: plays the waves of a level file while state is 1. */
public class Resources extends Scene {
	/** 1 while a level is playing. */
	public static int state;
	public boolean pauseOpen, shopOpen, helpOpen, winOpen, loseOpen, exitOpen;
	public GameState gameState;
	private WaveSpawner spawner;
	private final Context context;

	public Resources(Context context) {
		this.context = context;
		// Static, so a newly made play screen counts as not playing until start runs.
		state = 0;
	}

	public void start(String levelName) {
		gameState = new GameState(this);
		LevelData level = LevelLoader.getLevel(levelName, gameState, context);
		GameCounters.lives = level.startLives;
		spawner = new WaveSpawner(gameState);
		// The level is set before prepareWaves builds the schedule, and the triggers are set up
		// last.
		spawner.resetState();
		WaveSpawner.level = level.monsterLevel;
		spawner.prepareWaves();
		spawner.initTriggers();
		state = 1;
	}

	@Override
	public void render(float delta) {
		// The tap that closes the dialog uses up its frame; spawning resumes on the next frame.
		if (pauseOpen)
			pauseOpen = !Gdx.input.justTouched();
		else if (state == 1)
			spawner.update(delta, context);
	}

	/** Opens the pause dialog: play stops until a tap closes it. */
	@Override
	public void pause() {
		pauseOpen = true;
	}
}
