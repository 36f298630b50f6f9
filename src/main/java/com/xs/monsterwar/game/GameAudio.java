/*
 * stopped is a one-way flag: nothing here clears it once stop() has run.
 */
package com.xs.monsterwar.game;

/** The game's sound. The game ships no sound yet, so nothing plays; stop() silences it for good. */
public final class GameAudio {
	public boolean stopped;

	public void stop() {
		stopped = true;
	}
}
