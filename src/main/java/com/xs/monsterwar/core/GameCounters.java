/*
 * Static fields that any code can read or set; Resources.start sets lives from the level file.
 */
package com.xs.monsterwar.core;

/** The current game's counters. */
public final class GameCounters {
	public static int score, kills, lives, stars;
}
