/*
 * Gets the purchase screen's answer from IabHelper.handleActivityResult, or gets it at once when a
 * purchase is refused.
 */
package com.xs.monsterwar;

import android.widget.Toast;

import com.xs.monsterwar.billing.Purchase;
import com.xs.monsterwar.billing.PurchaseListener;

/** Consumes a verified purchase; tells the player when a purchase fails. */
public class PurchaseCallback implements PurchaseListener {
	private final MonsterWarActivity activity;

	public PurchaseCallback(MonsterWarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPurchaseFinished(boolean ok, Purchase purchase) {
		// IabHelper passes ok as true only with a non-null purchase, so consume always gets a
		// verified purchase and ConsumeCallback then adds the coins.
		if (ok)
			activity.billingHelper.consume(purchase, activity.consumeListener);
		else
			Toast.makeText(activity, "Purchase failed", Toast.LENGTH_SHORT).show();
	}
}
