/*
 * Immutable; the constructor is package-private, so only entity-package code such as TowerFactory
 * creates one.
 */
package com.xs.monsterwar.entity;

/** A tower of a type, in its cell (x column, y row). */
public final class Tower {
	public final int type, x, y;

	Tower(int type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}
}
