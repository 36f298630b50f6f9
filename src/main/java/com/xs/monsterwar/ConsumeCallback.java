/*
 * Last step of the billing chain: after a consume, adds the pack's coins to GameSettings, saves
 * them and shows a toast.
 */
package com.xs.monsterwar;

import android.widget.Toast;

import com.xs.monsterwar.billing.ConsumeListener;
import com.xs.monsterwar.billing.Purchase;
import com.xs.monsterwar.core.GameSettings;

import java.util.Arrays;

/** Adds a consumed coin pack's coins, skuCoins[i] for skuIds[i], and saves them. */
public class ConsumeCallback implements ConsumeListener {
	private final MonsterWarActivity activity;

	public ConsumeCallback(MonsterWarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConsumeFinished(boolean ok, Purchase purchase) {
		// indexOf gives -1 for a product not in skuIds; that, or a failed consume, ends the call
		// with no coins and no toast.
		int i = Arrays.asList(MonsterWarActivity.skuIds).indexOf(purchase.sku);
		if (!ok || i < 0)
			return;
		GameSettings.coinNum += MonsterWarActivity.skuCoins[i];
		GameSettings.save();
		Toast.makeText(activity, "+" + MonsterWarActivity.skuCoins[i] + " coins", Toast.LENGTH_SHORT).show();
	}
}
