/*
 * Called by IabHelper.consume with the store's result and the purchase it was given.
 */
package com.xs.monsterwar.billing;

public interface ConsumeListener {
	void onConsumeFinished(boolean ok, Purchase purchase);
}
