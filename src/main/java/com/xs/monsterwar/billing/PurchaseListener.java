/*
 * Called by IabHelper for each launched purchase, refused ones included.
 */
package com.xs.monsterwar.billing;

public interface PurchaseListener {
	/** ok with the verified purchase, or not ok with null. */
	void onPurchaseFinished(boolean ok, Purchase purchase);
}
