/*
 * Robolectric tests of the purchase path through ShopHelper and IabHelper against the test store:
 * answers that fail the key check, buying before setup, and matching of activity results.
 */
package com.xs.monsterwar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.vending.billing.StoreService;
import com.xs.monsterwar.billing.IabHelper;
import com.xs.monsterwar.core.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private final MonsterWarActivity activity = Robolectric.buildActivity(MonsterWarActivity.class).setup().get();

	/** Buys pack 2 and hands the store's answer back, as the host does when its screen closes. */
	private void buyAndAnswer() {
		// Pack 2 is asked for by its sku, and the store's answer is then returned as the activity
		// result.
		activity.shopHelper.buy(2);
		Intent buy = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("sku_coin_1200", buy.getStringExtra("sku"));
		shadowOf(activity).receiveResult(buy, android.app.Activity.RESULT_OK, StoreService.answer(buy));
		// The answer fails verification against the key, so PurchaseCallback shows the failure and
		// coins stay at the default 5.
		assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
		assertEquals(5, GameSettings.coinNum);
	}

	@Test
	public void purchaseEndsUnpaid() {
		// Setup has already reported that billing works.
		assertTrue(activity.ready);
		buyAndAnswer();
	}

	@Test
	public void deliveredPurchaseIsRefusedByTheKeyCheck() {
		StoreService.deliver("{\"productId\":\"sku_coin_1200\",\"purchaseToken\":\"t\"}", "c2lnbmF0dXJl");
		buyAndAnswer();
	}

	@Test
	public void buyBeforeSetupStartsNothing() {
		activity.ready = false;
		activity.shopHelper.buy(2);
		assertEquals("Store not available", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void onlyItsOwnPendingPurchaseIsHandled() {
		// Nothing is pending yet, so even the right code is ignored; after buy(0) only
		// REQUEST_CODE is taken, and a cancelled answer still counts as handled.
		assertFalse(activity.billingHelper.handleActivityResult(IabHelper.REQUEST_CODE, 0, null));
		activity.shopHelper.buy(0);
		assertFalse(activity.billingHelper.handleActivityResult(IabHelper.REQUEST_CODE + 1, 0, null));
		assertTrue(activity.billingHelper.handleActivityResult(IabHelper.REQUEST_CODE, 0, null));
	}
}
