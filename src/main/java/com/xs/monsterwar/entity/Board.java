/*
 * Tracks which cells hold a tower, indexed [row][column]; GameState marks cells and callers look
 * for free ones.
 */
package com.xs.monsterwar.entity;

import com.badlogic.gdx.math.Vector2;

/** The board of 7 columns and 13 rows; a tower takes its cell. */
public final class Board {
	public static final int COLUMNS = 7, ROWS = 13;
	private final boolean[][] taken = new boolean[ROWS][COLUMNS];

	/** The first free cell of the row (x column, y row), or null when the row is full. */
	public Vector2 freeCell(int row) {
		// Scans from left to right, so towers fill a row from column 0: with columns 0 to 2 taken,
		// it returns (3, row).
		for (int x = 0; x < COLUMNS; x++)
			if (!taken[row][x])
				return new Vector2(x, row);
		return null;
	}

	void take(int x, int y) {
		taken[y][x] = true;
	}
}
