/*
 * One per started level: Resources.start makes a new one, so monsters, towers and board marks
 * start empty.
 */
package com.xs.monsterwar.entity;

import com.xs.monsterwar.scene.Resources;

import java.util.ArrayList;

/** What is on the board of the level being played. */
public final class GameState {
	public final Resources resources;
	public final Board board = new Board();
	public final ArrayList<Monster> monsters = new ArrayList<>();
	public final ArrayList<Tower> towers = new ArrayList<>();

	public GameState(Resources resources) {
		this.resources = resources;
	}

	public void add(Monster monster) {
		monsters.add(monster);
	}

	public void add(Tower tower) {
		// The cell is marked before the tower is listed, so Board.freeCell skips that cell from
		// then on.
		board.take(tower.x, tower.y);
		towers.add(tower);
	}

	/** Holds no static state yet. */
	public static void reset() {
	}
}
