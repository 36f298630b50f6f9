/*
 * Immutable; the constructor is package-private, so only entity-package code such as
 * MonsterFactory creates one.
 */
package com.xs.monsterwar.entity;

/** A monster of a type, in its cell (x column, y row). */
public final class Monster {
	public final int type, x, y;

	Monster(int type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}
}
