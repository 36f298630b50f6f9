package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app store's billing service, which can't be had here. There is no store, so
 * every purchase ends unpaid and nothing is owned; only a test's own call to deliver() makes the
 * next purchase come back paid, with the data and signature that the test gives. The store's
 * purchase screen is the host's part: answer() is what it hands back to onActivityResult.
 */
public final class StoreService {
	public static final int RESULT_OK = 0, RESULT_USER_CANCELED = 1;
	/** Connections open now. */
	public static int bound;
	private static String[] delivery;
	private static final List<String[]> owned = new ArrayList<>();

	public static StoreService bind(Context context) {
		bound++;
		return new StoreService();
	}

	public void unbind() {
		bound--;
	}

	/**
	 * Always true here, where a real store can report billing as unavailable on the device.
	 */
	public boolean isBillingSupported() {
		return true;
	}

	public static void deliver(String purchaseData, String signature) {
		delivery = new String[]{purchaseData, signature};
	}

	public Intent buyIntent(String sku) {
		return new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
	}

	public static Intent answer(Intent buyIntent) {
		if (delivery == null)
			return new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
		owned.add(delivery);
		Intent paid = new Intent().putExtra("RESPONSE_CODE", RESULT_OK)
				.putExtra("INAPP_PURCHASE_DATA", delivery[0]).putExtra("INAPP_DATA_SIGNATURE", delivery[1]);
		delivery = null;
		return paid;
	}

	/** Each owned purchase as {data, signature}. */
	public List<String[]> owned() {
		return new ArrayList<>(owned);
	}

	public boolean consume(String purchaseData) {
		return owned.removeIf(purchase -> purchase[0].equals(purchaseData));
	}
}
