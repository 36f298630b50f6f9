/*
 * Parses a level asset into a LevelData and caches it by asset name. getLevel returns the cached
 * object after rebinding its GameState and calling reset, and loads it first on a miss. loadLevel
 * walks the asset line by line, using the static monsterHeaderRead flag to switch between a
 * monster header line, spawn lines and, after a weapon line, a fixed grid block and trigger lines.
 * parseInts pulls every number out, skipping any non-digit text.
 */
package com.xs.level;

import android.content.Context;

import com.xs.monsterwar.core.GameSettings;
import com.xs.monsterwar.entity.GameState;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class LevelLoader {
	/**
	 * Keyed by asset name; entries live until clearCache, so repeated getLevel calls with one name
	 * return the same mutable LevelData.
	 */
	private static HashMap levelCache = new HashMap();
	private static String assetDir = "level";
	private static boolean monsterHeaderRead = false; // 控制怪物群读取流程
	private static boolean weaponFound = false; // 控制武器群读取流程

	public static LevelData getLevel(String name, GameState gameState, Context context) {
		LevelData levelData = (LevelData) levelCache.get(name);
		if (levelData == null) {
			levelData = loadLevel(name, gameState, context);
			levelCache.put(name, levelData);
			levelData.reset();
		} else {
			// A cached level was built with an earlier GameState, so it is rebound before reset.
			levelData.gameState = gameState;
			levelData.reset();
		}

		return levelData;
	}

	public static void clearCache() {
		if (levelCache != null)
			levelCache.clear();
		else
			levelCache = new HashMap();
		monsterHeaderRead = false;
		weaponFound = false;
	}

	private static void readGrid(LevelData levelData, DataInputStream reader) throws IOException {
		int row = 0;

		while (row < 4) {
			String line = reader.readLine();
			int tempValues[] = parseInts(line, 7);
			row++;

			for (int col = 0; col < 7; col++) {
				// Rows are stored bottom-up: the first line read (row 1) fills grid[21..27] and
				// the fourth fills grid[0..6].
				levelData.grid[col + (3 - (row - 1)) * 7] = tempValues[col];
			}
		}
	}

	/**
	 * Collects up to size non-negative integers, each a run of digits ended by any other character
	 * or by the end of the string. A minus sign is only a separator, so "-3" yields 3, and slots
	 * never reached stay 0. A line with more than size numbers throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int[] parseInts(String data, int size) {
		int[] intArray = new int[size];
		int bit = 0, index = 0, intVal = 0;

		// 依次提取字符串中的非负整数
		for (int i = 0; i < data.length(); i++) {
			char charVal = data.charAt(i);

			if (charVal >= '0' && charVal <= '9') {
				intVal *= 10;
				intVal += (charVal - '0');

				bit = 1;

				// A number at the very end has no separator after it, so it is stored here.
				if (i == (data.length() - 1)) {
					intArray[index] = intVal;
				}
			} else {
				if (bit == 1) {
					intArray[index] = intVal;
					intVal = 0;
					index++;
					bit = 0;
				}
			}
		}

		return intArray;
	}

	private static LevelData loadLevel(String name, GameState gameState, Context context) {
		LevelData levelData = new LevelData(gameState);

		try {
			InputStream file = context.getAssets().open(assetDir + "/" + name);
			DataInputStream reader = new DataInputStream(file);

			monsterHeaderRead = false;
			weaponFound = false;

			do {
				String line = reader.readLine();

				if (line == null)
					break;

				// The monster: line gives count then level; each spawn line after it needs four
				// numbers (type, column, time, count), and lines containing type are skipped.
				if (line.contains("monster:") && (monsterHeaderRead == false)) {
					// 这一行包含怪物提示 - 并且读取怪物群头文件
					int values[] = parseInts(line, 2);
					levelData.monsterCount = values[0];
					levelData.monsterLevel = values[1];
					monsterHeaderRead = true;
				} else if (monsterHeaderRead) {
					if (!line.contains("type")) {
						int values[] = parseInts(line, 4);
						ScheduledSpawn spawn = new ScheduledSpawn();
						spawn.type = values[0];
						spawn.column = values[1];
						spawn.time = values[2];
						spawn.count = values[3];
						levelData.monsters.add(spawn);

						// 已读满怪物数量，结束怪物段
						if (levelData.monsters.size() == levelData.monsterCount) {
							monsterHeaderRead = false;
						}
					}
				} else if (line.contains("weapon:")) {
					weaponFound = true;
					int values[] = parseInts(line, 3);
					levelData.waveTotal = values[0];
					levelData.startCoins = values[1];
					levelData.startLives = values[2];
					readGrid(levelData, reader);
					readWeapons(levelData, reader);
				}
			} while (true);

			reader.close();
			file.close();
		} catch (IOException e) {
			// An IOException saves settings and ends the process, so getLevel gets no level back
			// in that case.
			e.printStackTrace();
			GameSettings.save();
			System.exit(0);
		}

		return levelData;
	}

	private static void readWeapons(LevelData levelData, DataInputStream reader) throws IOException {
		int values[];

		for (int i = 0; i < levelData.waveTotal; i++) {
			String data = reader.readLine();
			values = parseInts(data, 2);

			SpawnTrigger weaponSpawn = new SpawnTrigger();
			weaponSpawn.type = values[0];
			// The file gives intervals in milliseconds; 2500 becomes 2.5.
			weaponSpawn.interval = ((float) values[1]) / 1000;
			weaponSpawn.elapsed = 0;

			levelData.weapons.add(weaponSpawn);
		}
	}
}
