/*
 * A level's start numbers, four-by-seven grid, timed monster spawns and repeating tower triggers;
 * LevelLoader gives back one object per file.
 */
package com.xs.level;

import com.xs.monsterwar.entity.GameState;

import java.util.ArrayList;

/** One level file as LevelLoader reads it. */
public final class LevelData {
	public GameState gameState;
	/** Four rows of seven, the file's first grid line at 21-27. */
	public final int[] grid = new int[28];
	public final ArrayList<ScheduledSpawn> monsters = new ArrayList<>();
	public final ArrayList<SpawnTrigger> weapons = new ArrayList<>();
	public int monsterCount, monsterLevel, waveTotal, startCoins, startLives;

	public LevelData(GameState gameState) {
		this.gameState = gameState;
	}

	/**
	 * Zeroes every trigger's elapsed time, so a reused level starts its tower timers from the
	 * beginning.
	 */
	public void reset() {
		for (SpawnTrigger weapon : weapons)
			weapon.elapsed = 0;
	}
}
