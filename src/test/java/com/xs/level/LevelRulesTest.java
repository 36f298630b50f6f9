/*
 * Robolectric tests of the level rules: parsing and caching of level1.txt, digit-run parsing,
 * trigger timing and the order of the spawn schedule, with private members reached by reflection.
 */
package com.xs.level;

import static org.junit.Assert.*;

import android.content.Context;

import com.xs.monsterwar.entity.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void levelFileIsParsedAndReusedFromCache() {
		// Clears the cache first, so this call parses the file instead of reusing another test's
		// copy.
		LevelLoader.clearCache();
		LevelData level = LevelLoader.getLevel("level1.txt", new GameState(null), context);
		assertEquals(3, level.monsterCount);
		assertEquals(1, level.monsterLevel);
		assertEquals("the type heading is skipped", 3, level.monsters.size());
		assertEquals(6, level.monsters.get(2).column);
		assertEquals(4000f, level.monsters.get(2).time, 0);
		assertEquals(2, level.waveTotal);
		assertEquals(100, level.startCoins);
		assertEquals(20, level.startLives);
		// The file's last grid line is row 0, its first row 3.
		assertArrayEquals(new int[]{1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0,
				0, 0, 0, 0, 0, 0, 0}, level.grid);
		assertEquals(2, level.weapons.get(1).type);
		assertEquals(1.5f, level.weapons.get(0).interval, 0);

		// Set to 1 so the second getLevel can be seen rewinding the triggers.
		level.weapons.get(0).elapsed = 1;
		GameState next = new GameState(null);
		// The same file gives the same object, now pointed at the new GameState.
		assertSame(level, LevelLoader.getLevel("level1.txt", next, context));
		assertSame(next, level.gameState);
		assertEquals(0, level.weapons.get(0).elapsed, 0);
	}

	@Test
	public void numbersAreDigitRuns() throws Exception {
		Method parseInts = LevelLoader.class.getDeclaredMethod("parseInts", String.class, int.class);
		parseInts.setAccessible(true);
		assertArrayEquals(new int[]{12, 3}, (int[]) parseInts.invoke(null, "monster: 12,3", 2));
		// The minus sign is not a digit, so -3 reads as 3, and the third slot stays 0 because no
		// run is left.
		assertArrayEquals(new int[]{3, 7, 0}, (int[]) parseInts.invoke(null, "-3,7", 3));
	}

	@Test
	public void triggerFiresEachTimeItsIntervalPasses() {
		SpawnTrigger trigger = new SpawnTrigger();
		trigger.interval = 2;
		// Trace with interval 2: elapsed goes 1.5, then 2.5 fires and leaves 0.5, then 1.5, then
		// 2.5 fires again.
		assertFalse(trigger.update(1.5f));
		assertTrue(trigger.update(1));
		assertFalse(trigger.update(1));
		assertTrue(trigger.update(1));
	}

	@Test
	public void scheduleHasOneSpawnPerMonsterInTimeOrder() throws Exception {
		// Clears the statics first, so totalCount reflects only this schedule.
		WaveSpawner.resetStatics();
		WaveSpawner spawner = new WaveSpawner(new GameState(null));
		spawner.resetState();
		WaveSpawner.level = 12;
		spawner.prepareWaves();
		Field field = WaveSpawner.class.getDeclaredField("spawns");
		field.setAccessible(true);
		List<?> spawns = (List<?>) field.get(spawner);
		// Reads the private spawn list: one entry per monster, with times never decreasing.
		assertEquals(WaveSpawner.totalCount, spawns.size());
		for (int i = 1; i < spawns.size(); i++)
			assertTrue(((ScheduledSpawn) spawns.get(i - 1)).time <= ((ScheduledSpawn) spawns.get(i)).time);
	}
}
