/*
 * Uses Float.compare, so a sort puts earlier times first and two equal times compare as 0.
 */
package com.xs.level;

import java.util.Comparator;

/** Orders spawns by time, earliest first. */
public final class SpawnComparator implements Comparator<ScheduledSpawn> {
	@Override
	public int compare(ScheduledSpawn a, ScheduledSpawn b) {
		return Float.compare(a.time, b.time);
	}
}
