/*
 * Static settings behind one preferences handle: load reads the stored values, save writes both
 * back, and prepareBilling only saves.
 */
package com.xs.monsterwar.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Coins and the ads-removed flag, kept in the preferences "fileName" under "coinNum" and
 * "adsRemoved", where the ad code adds its coins too. load must run before save.
 */
public final class GameSettings {
	/**
	 * 5 before load runs, and on a first start with nothing stored; the tests count coins from
	 * this value.
	 */
	public static int coinNum = 5;
	public static boolean adsRemoved;
	private static SharedPreferences preferences;

	public static void load(Context context) {
		// Mode 0 is MODE_PRIVATE.
		preferences = context.getSharedPreferences("fileName", 0);
		coinNum = preferences.getInt("coinNum", 5);
		adsRemoved = preferences.getBoolean("adsRemoved", false);
	}

	public static void save() {
		// commit writes at once, so a load right after sees the new values.
		preferences.edit().putInt("coinNum", coinNum).putBoolean("adsRemoved", adsRemoved).commit();
	}

	/** Writes the settings out before billing starts, as its purchases add coins to them. */
	public static void prepareBilling() {
		save();
	}
}
