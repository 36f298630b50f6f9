/*
 * Called once by IabHelper.queryPurchases, with unverified entries already left out.
 */
package com.xs.monsterwar.billing;

import java.util.List;

public interface QueryListener {
	/** The verified purchases owned and not consumed yet. */
	void onQueryFinished(List<Purchase> owned);
}
