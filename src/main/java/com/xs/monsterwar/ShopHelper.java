/*
 * Starts a purchase after checking the activity's billing state; the store's answer reaches
 * PurchaseCallback.
 */
package com.xs.monsterwar;

import android.widget.Toast;

/** The shop: buys coin packs through the activity's billing helper. */
public class ShopHelper {
	private final MonsterWarActivity activity;

	public ShopHelper(MonsterWarActivity activity) {
		this.activity = activity;
	}

	/** Buys skuIds[index]; before billing is ready, tells the player and starts nothing. */
	public void buy(int index) {
		// billingHelper is null once the activity is destroyed, and ready stays false until setup
		// reports success.
		if (activity.billingHelper == null || !activity.ready) {
			Toast.makeText(activity, "Store not available", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.billingHelper.launchPurchaseFlow(activity, MonsterWarActivity.skuIds[index], activity.purchaseListener);
	}
}
