/*
 * Runs after setup with the verified owned purchases and consumes each known coin pack, so coins
 * bought earlier but not yet consumed are added now.
 */
package com.xs.monsterwar;

import com.xs.monsterwar.billing.Purchase;
import com.xs.monsterwar.billing.QueryListener;

import java.util.Arrays;
import java.util.List;

/** Consumes the coin packs that are owned, so their coins are added. */
public class QueryCallback implements QueryListener {
	private final MonsterWarActivity activity;

	public QueryCallback(MonsterWarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryFinished(List<Purchase> owned) {
		// Products not in skuIds stay owned and untouched.
		for (Purchase purchase : owned)
			if (Arrays.asList(MonsterWarActivity.skuIds).contains(purchase.sku))
				activity.billingHelper.consume(purchase, activity.consumeListener);
	}
}
