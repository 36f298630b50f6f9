/*
 * A repeating timer, polled once per frame with that frame's delta.
 */
package com.xs.level;

/** Fires every interval seconds: a tower of its type. */
public final class SpawnTrigger {
	public int type;
	public float interval, elapsed;

	/** True each time elapsed passes interval. */
	public boolean update(float deltaTime) {
		elapsed += deltaTime;
		if (elapsed < interval)
			return false;
		// Subtracting keeps the overshoot: with interval 2, steps of 1.5 and 1 leave 0.5.
		elapsed -= interval;
		return true;
	}
}
