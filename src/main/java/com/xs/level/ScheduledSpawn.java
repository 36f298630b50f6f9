/*
 * A mutable record of one timed spawn; SpawnComparator orders these by time.
 */
package com.xs.level;

/** count monsters of a type entering a column at time (ms). */
public final class ScheduledSpawn {
	public int type, column, count;
	public float time;
}
