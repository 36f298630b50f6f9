/*
 * Returns null for any other type, so callers must check it: type 8 gives null, and type 3 for
 * column 6 gives a monster at (6, 0).
 */
package com.xs.monsterwar.entity;

import android.content.Context;

import com.xs.monsterwar.scene.Resources;

/** Makes monsters of types 1 to 7, entering their column at row 0. */
public final class MonsterFactory {
	public static Monster create(int type, int column, Board board, Context context, Resources resources) {
		return type >= 1 && type <= 7 ? new Monster(type, column, 0) : null;
	}

	/** Holds no static state yet. */
	public static void reset() {
	}
}
