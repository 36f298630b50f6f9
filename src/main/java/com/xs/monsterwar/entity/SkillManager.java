/*
 * Its static reset() returns at once, so any caller may call it.
 */
package com.xs.monsterwar.entity;

/** Holds no static state yet, so reset() has nothing to clear. */
public final class SkillManager {
	public static void reset() {
	}
}
