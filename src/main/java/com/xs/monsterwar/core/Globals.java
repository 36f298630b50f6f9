/*
 * Static handle to the running game, which tests read to reach its screens; reset sets it to null.
 */
package com.xs.monsterwar.core;

import com.xs.monsterwar.game.MonsterWarGame;

/** The game that is running, shared through a static field. */
public final class Globals {
	public static MonsterWarGame game;

	public static void reset() {
		game = null;
	}
}
