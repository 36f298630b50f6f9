/*
 * Returns null outside 1 to 5; the board cell is marked only when GameState.add(Tower) takes the
 * tower.
 */
package com.xs.monsterwar.entity;

import android.content.Context;

import com.xs.monsterwar.scene.Resources;

/** Makes towers of types 1 to 5 in their cell. */
public final class TowerFactory {
	public static Tower create(int type, int x, int y, Context context, Resources resources) {
		return type >= 1 && type <= 5 ? new Tower(type, x, y) : null;
	}

	/** Holds no static state yet. */
	public static void reset() {
	}
}
