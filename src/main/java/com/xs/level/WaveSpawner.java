/*
 * Generates monster waves from the static level and releases them over time, while timed triggers
 * drop towers onto a fixed row. prepareWaves derives wave count, per-wave size range, type
 * probabilities and delays from level, fills waveSizes and a shuffled typeList, and has
 * buildSpawnSchedule turn them into timed ScheduledSpawn entries that are then sorted. update,
 * called each frame, spawns every entry whose time has passed, advances the wave counter and fires
 * the triggers. prepareWaves and initTriggers only append, so resetState must run before them;
 * level, totalCount, elapsedMs and waveIndex are static and shared by every instance.
 */
package com.xs.level;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.xs.monsterwar.entity.GameState;
import com.xs.monsterwar.entity.Monster;
import com.xs.monsterwar.entity.MonsterFactory;
import com.xs.monsterwar.entity.Tower;
import com.xs.monsterwar.entity.TowerFactory;
import com.xs.monsterwar.scene.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class WaveSpawner {
	private GameState game;
	private Resources resources;
	private static Random random = new Random(System.currentTimeMillis());
	private int spawnRow; // 塔生成行
	/**
	 * Per-column baseline in ms for the next spawn in that column; after each wave all seven are
	 * set to the same value.
	 */
	private float[] lastSpawnTime = new float[7];
	/**
	 * Marks columns that already got a monster in the current wave.
	 */
	private boolean[] columnUsed = new boolean[7];
	/**
	 * ScheduledSpawn entries, walked by update through nextIndex.
	 */
	private ArrayList spawns = new ArrayList();
	/**
	 * SpawnTrigger entries filled by initTriggers.
	 */
	private ArrayList triggers = new ArrayList();
	private int nextIndex;
	private static float elapsedMs = 0; // 游戏时间
	private static int waveIndex = 0; // 波次控制
	private ArrayList typeList = new ArrayList(), waveSizes = new ArrayList();
	private static int prevTotal = 0, typeBuckets = 0;
	private static int waveNum, minNum, maxNum, waveSize;
	private SpawnComparator spawnComparator = new SpawnComparator();
	private int sameColumnDelay = 5000; // 同行之间的间隔
	private int randomDelay = 5000; // 添加随机进波次
	private int gapDelay = 10000; // 波次间隔

	private static float[] probabilities = new float[7]; // 各类型怪物的出现概率
	private int spawnCursor = 0; // typeList 的读取位置
	private int nextWaveThreshold = 0;

	public static int level, totalCount, waveTotal; // 关卡等级

	/**
	 * Upper level bound for each count of monster types: levels up to 1 use one type, 2 to 5 use
	 * two, and so on up to 80 for seven.
	 */
	private static int[] levelThresholds = {1, 5, 10, 15, 30, 50, 80};
	/**
	 * Triangular numbers 1+2+..+n, so the n weights (i+1)/T(n) sum to 1.
	 */
	private static int[] triangularCounts = {1, 3, 6, 10, 15, 21, 28};

	public WaveSpawner(GameState gameState) {
		game = gameState;
		resources = gameState.resources;
	}

	/**
	 * Statics outlive one game, so the counters are zeroed and random is reseeded here.
	 */
	public static void resetStatics() {
		totalCount = 0;
		level = 0;
		waveNum = 0;
		prevTotal = 0;
		typeBuckets = 0;
		minNum = 0;
		maxNum = 0;
		waveSize = 0;
		probabilities = new float[7];
		random = new Random(System.currentTimeMillis());
		elapsedMs = 0;
		waveIndex = 0;
		waveTotal = 0;
	}

	private void spawnDueTriggers(float deltaTime, Context context) {
		for (int i = 0; i < triggers.size(); i++) {
			if (((SpawnTrigger) triggers.get(i)).update(deltaTime)) {
				Vector2 v = game.board.freeCell(spawnRow);

				// A due trigger that finds no free cell on spawnRow adds no tower that time.
				if (v == null) {
					continue;
				}

				Tower tower = TowerFactory.create(((SpawnTrigger) triggers.get(i)).type, (int) v.x, (int) v.y, context, resources);
				if (tower != null) {
					game.add(tower);
				}
			}
		}
	}

	/**
	 * 按概率把怪物总数分配到各类型
	 * probabilities[]——怪物产生区间
	 * totalCount——总怪物数量
	 * typeBuckets——前面范围+放入剩余值
	 */
	private void assignTypes() {
		// With typeBuckets 2, probabilities {1/3, 2/3} and totalCount 10, type 1 gets (int)3.33 =
		// 3 entries and type 2, the last bucket, takes the remaining 7, so typeList ends with
		// totalCount entries; it is appended to, so resetState has to clear it first.
		int currentCount = 0, typeCount = 0;

		for (int i = 0; i < probabilities.length; i++) {
			if (i < (typeBuckets - 1)) {
				typeCount = (int) (totalCount * probabilities[i]); // 按概率比列
				currentCount += typeCount;

				for (int j = 0; j < typeCount; j++) {
					typeList.add(i + 1);
				}
			} else if (i == (typeBuckets - 1)) {
				typeCount = (totalCount - currentCount);

				for (int j = 0; j < typeCount; j++) {
					typeList.add(i + 1); // i+1是因为怪物第一个是从1开始的
				}

				break;
			}
		}

		Collections.shuffle(typeList); // 混序！！！！

		for (int i = 0; i < typeList.size(); i++) {
			Log.d("typeInfs", typeList.get(i) + "");
		}
	}

    /**
     * 根据关卡等级决定出现的怪物种类数；
     * buckets是怪物种类多少
     */
	private static void chooseLevelBucket() {
		// Level 7 first fits under 10, at index 2, giving 3 types; levels above 80 use all 7.
		if (level <= levelThresholds[levelThresholds.length - 1]) {
			for (int i = 0; i < levelThresholds.length; i++) {
				if (level <= levelThresholds[i]) {
					typeBuckets = i + 1;
					computeProbabilities(); // 计算每个怪物产生的概率
					break;
				}
			}
		} else {
			typeBuckets = 7;
			computeProbabilities();
		}

		for (int i = 0; i < probabilities.length; i++) {
			Log.d("RSM", "P" + i + " == " + probabilities[i]);
		}
	}

    /**
     * 计算各类型怪物的产生比例
     * probabilities[i] == P(i+1)
     */
	private static void computeProbabilities() {
		float coef;
		int threshVal = triangularCounts[typeBuckets - 1]; // 分母
		float varRate;

		if (level <= levelThresholds[levelThresholds.length - 1]) {
			for (int i = 0; i < probabilities.length; i++) {
				if (i >= typeBuckets) {
					probabilities[i] = 0;
					continue;
				}

				// Within a bucket's level range, type i+1's weight moves linearly from varRate at
				// the first level of the range to coef at its upper bound, shifting weight from
				// low to high types; both sets of weights sum to 1.
				coef = ((i + 1) * 1.0f) / threshVal;
				varRate = ((typeBuckets - i) * 1.0f) / threshVal;
                float step = 0;

                // With one type there is no lower threshold, so step stays 0 and the single
                // probability is 1.
                if (typeBuckets >= 2) {
					step = (coef - varRate) / (levelThresholds[typeBuckets - 1] - levelThresholds[typeBuckets - 2] - 1);
				}

				// For 2 types (levels 2 to 5), type 1 has step (1/3 - 2/3) / 3 = -1/9, so level 2
				// gives 1/3 + 3/9 = 2/3 and level 5 gives 1/3.
				probabilities[i] = coef - step * (levelThresholds[typeBuckets - 1] - level); // 通过当前级别
			}
		} else {
			// Past the last threshold the weights are fixed at (i+1)/28.
			for (int i = 0; i < probabilities.length; i++) {
				coef = ((i + 1) * 1.0f) / threshVal;
				probabilities[i] = coef;
			}
		}
	}

	/**
	 * 建立生成计划：为每个怪物随机选列并计算出现时间
	 */
	private void buildSpawnSchedule() {
		float max = -1;

		spawnCursor = 0;

		// Times are in ms. A column's first monster in a wave waits up to randomDelay after the
		// column's baseline. Later ones in the same column also add sameColumnDelay.
		for (int i = 0; i < waveNum; i++) {
			for (int j = 0; j < (Integer) waveSizes.get(i); j++) {
				ScheduledSpawn spawn = new ScheduledSpawn();
				// typeList is consumed in order; its length equals the sum of waveSizes because
				// both are built from totalCount.
				spawn.type = (Integer) typeList.get(spawnCursor++);
				spawn.column = random.nextInt(7);

				if (columnUsed[spawn.column] == true) {
					spawn.time = lastSpawnTime[spawn.column] + sameColumnDelay + random.nextInt(randomDelay);
				} else {
					spawn.time = lastSpawnTime[spawn.column] + random.nextInt(randomDelay);
					columnUsed[spawn.column] = true;
				}

				lastSpawnTime[spawn.column] = spawn.time;
				spawns.add(spawn);
				// max is never reset, so it holds the latest time over all waves so far.
				max = (max < spawn.time) ? spawn.time : max;
			}

			for (int n = 0; n < lastSpawnTime.length; n++) {
				// The next wave starts before the current one ends: with max 8000 and gapDelay
				// 9000 every column restarts at 14600.
				lastSpawnTime[n] = 0.7f * max + gapDelay; // 下一波第一个怪物产生时间
			}

			for (int n = 0; n < columnUsed.length; n++) {
				columnUsed[n] = false;
			}
		}
	}

	public final void update(float deltaTime, Context context) {
		// elapsedMs advances only after this loop, so an entry spawns on the first frame after its
		// time has passed, and several can spawn in one frame.
		while ((nextIndex < spawns.size()) && (elapsedMs > ((ScheduledSpawn) spawns.get(nextIndex)).time)) {
			Monster monster = MonsterFactory.create(((ScheduledSpawn) spawns.get(nextIndex)).type, ((ScheduledSpawn) spawns.get(nextIndex)).column, game.board, context, resources);

			if (monster != null) {
				game.add(monster);
				Log.d("RSM", "column == " + ((ScheduledSpawn) spawns.get(nextIndex)).column + "   time == " + ((ScheduledSpawn) spawns.get(nextIndex)).time);
				Log.d("RSM", "loc==" + nextIndex);
			}

			// With waveSizes {3, 4}, index 3 moves waveIndex from 1 to 2 and the threshold to 7.
			if (nextIndex == nextWaveThreshold) {
				waveIndex++;
				// Keeps the get within waveSizes; after the last wave the threshold stops moving.
				if (waveIndex <= waveSizes.size()) {
					nextWaveThreshold += (Integer) waveSizes.get(waveIndex - 1);
				}
			}

			nextIndex++;
		}

		// deltaTime is in seconds while spawn times are in ms.
		elapsedMs += deltaTime * 1000;
		spawnDueTriggers(deltaTime, context);
	}

	public final void resetState() {
		spawns.clear();
		triggers.clear();
		typeList.clear();
		waveSizes.clear();
		for (int i = 0; i < lastSpawnTime.length; i++) {
			lastSpawnTime[i] = 0;
		}
		nextIndex = 0;
		elapsedMs = 0;
		totalCount = 0;
		// Starts at 1; prepareWaves then sets nextWaveThreshold to the first wave's size.
		waveIndex = 1;
		nextWaveThreshold = 0;
	}

    /**
     * 根据关卡等级生成波次：
     * waveNum 为波次数，minNum/maxNum 为每波怪物数量的范围
     */
	public final void prepareWaves() {
		// At level 1: waveNum = (int)(ln 8 * 2 + 0.5) = 4, minNum = (int)(ln 3 * 2 + 1.5) = 3 and
		// maxNum = (int)(3 ln 3 + 1.5) = 4.
		waveNum = (int) (Math.log(level + 7) * 2.0 + 0.5); // 波次
		Log.d("RSM", "waveNum==" + waveNum);

		minNum = (int) (Math.log(level + 2) * 2.0 + 1.5); // 产生最小数量

		maxNum = (int) (3.0 * Math.log(level + 2) + 1.5); // 产生最大数量

		Log.d("RSM", "minNum==" + minNum);
		Log.d("RSM", "maxNum==" + maxNum);

		chooseLevelBucket();

		// At level 1 the gap is 7 * 1000 + 2000 = 9000 ms and randomDelay is 1000 + 4000 = 5000
		// ms.
		gapDelay = (int) ((Math.log(level + 5) * 4.0 + 0.5)) * 1000 + 2000; // 另加两秒
		randomDelay = (int) (Math.log(level + 2) + 0.5) * 1000 + 4000; // + 加入随机时间

		for (int i = 0; i < waveNum; i++) {
			// The size lies in [minNum, maxNum - 1]; nextInt needs maxNum above minNum, and at
			// level 1 it gives 3 every time.
			waveSize = random.nextInt(maxNum - minNum) + minNum;

			// Added to, not set, so counts from an earlier call carry over unless resetState ran.
			totalCount += waveSize;
			waveSizes.add(waveSize);
		}

		// The first wave ends after this many spawns; update then moves the threshold wave by
		// wave.
		nextWaveThreshold = (Integer) waveSizes.get(0);

		// 建立波次
		assignTypes();
		// Waves are appended in order but overlap in time, and update stops at the first entry not
		// yet due, so it relies on the sort that follows to put spawns in time order.
		buildSpawnSchedule();

		// 排序
		Collections.sort(spawns, spawnComparator);

		for (int i = 0; i < spawns.size(); i++) {
			Log.d("RSM", "column == " + ((ScheduledSpawn) spawns.get(i)).column + "   time == " + ((ScheduledSpawn) spawns.get(i)).time);
		}
	}

	public final void initTriggers() {
		// One trigger per tower type 1 to 5, each with interval 2; another call adds five more,
		// since only resetState clears triggers.
		for (int i = 1; i <= 5; i++) {
			SpawnTrigger trigger = new SpawnTrigger();
			trigger.interval = 2;
			trigger.type = i;
			triggers.add(trigger);
		}

		spawnRow = 12;
	}
}
