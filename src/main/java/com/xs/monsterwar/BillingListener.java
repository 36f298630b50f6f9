/*
 * Stores setup's answer in activity.ready, which ShopHelper checks; when billing works, asks for
 * owned purchases for QueryCallback.
 */
package com.xs.monsterwar;

/** Told whether billing works; then the owned coin packs are looked up, to be consumed. */
public class BillingListener {
	private final MonsterWarActivity activity;

	public BillingListener(MonsterWarActivity activity) {
		this.activity = activity;
	}

	public void onSetupFinished(boolean ok) {
		activity.ready = ok;
		if (ok)
			activity.billingHelper.queryPurchases(activity.queryListener);
	}
}
