/*
 * Its static reset() returns at once, so any caller may call it.
 */
package com.xs.monsterwar.scene;

/** Holds no scene yet, so reset() has nothing to clear. */
public final class SceneCache {
	public static void reset() {
	}
}
