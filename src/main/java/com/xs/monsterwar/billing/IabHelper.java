/*
 * Wraps the store's billing service for the activity, in the order init, startSetup, then
 * purchases. launchPurchaseFlow opens the store screen, and the activity's result goes to
 * handleActivityResult; listeners get a purchase only when verified() accepts its signature.
 * queryPurchases and consume use the same verified data. setupDone and pendingPurchase decide
 * whether a purchase may start, and dispose unbinds and clears both.
 */
package com.xs.monsterwar.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.StoreService;
import com.xs.monsterwar.BillingListener;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Buys and consumes the store's products. A purchase counts only when its signature verifies
 * against the key given (the app's public RSA key, X.509 in base64).
 */
public class IabHelper {
	/**
	 * Marks the purchase screen's result; handleActivityResult ignores any other request code.
	 */
	public static final int REQUEST_CODE = 10001;
	private final Context context;
	private final String key;
	private StoreService service;
	private boolean setupDone;
	/**
	 * Listener of the one purchase on screen; it is set from launch until its result arrives or
	 * dispose runs.
	 */
	private PurchaseListener pendingPurchase;

	public IabHelper(Context context, String key) {
		this.context = context;
		this.key = key;
	}

	/** Connects to the store's billing service. */
	public void init() {
		service = StoreService.bind(context);
	}

	/** Reports whether billing works, once the caller's current message is done. */
	public void startSetup(BillingListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			// Without init the service is null, and setup then reports false instead of failing.
			setupDone = service != null && service.isBillingSupported();
			listener.onSetupFinished(setupDone);
		});
	}

	/** Opens the store's purchase screen; its answer comes back through handleActivityResult. */
	public void launchPurchaseFlow(Activity activity, String sku, PurchaseListener listener) {
		// Refuses a second purchase while one is on screen; the listener gets the refusal at once,
		// as (false, null).
		if (!setupDone || pendingPurchase != null) {
			listener.onPurchaseFinished(false, null);
			return;
		}
		pendingPurchase = listener;
		activity.startActivityForResult(service.buyIntent(sku), REQUEST_CODE);
	}

	/** True only for the answer to this helper's own pending purchase. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || pendingPurchase == null)
			return false;
		PurchaseListener listener = pendingPurchase;
		// Cleared before the listener runs, so the listener may start another purchase.
		pendingPurchase = null;
		Purchase purchase = null;
		// A missing RESPONSE_CODE counts as user-cancelled, so only an OK result that also carries
		// the store's OK code reaches verification.
		if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE",
				StoreService.RESULT_USER_CANCELED) == StoreService.RESULT_OK)
			purchase = verified(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
		listener.onPurchaseFinished(purchase != null, purchase);
		return true;
	}

	public void queryPurchases(QueryListener listener) {
		List<Purchase> owned = new ArrayList<>();
		// Each entry is the signed data and then its signature; entries that fail verification are
		// dropped.
		for (String[] purchase : service.owned()) {
			Purchase verified = verified(purchase[0], purchase[1]);
			if (verified != null)
				owned.add(verified);
		}
		listener.onQueryFinished(owned);
	}

	public void consume(Purchase purchase, ConsumeListener listener) {
		listener.onConsumeFinished(service.consume(purchase.data), purchase);
	}

	public void dispose() {
		if (service != null)
			service.unbind();
		// Clearing setupDone makes a later launchPurchaseFlow refuse instead of using the unbound
		// service.
		service = null;
		setupDone = false;
		pendingPurchase = null;
	}

	/** The purchase, when its signature verifies against the key; otherwise null. */
	private Purchase verified(String data, String signature) {
		// Any failure here, such as null data, bad base64 or JSON without productId, is logged and
		// gives null.
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
			verifier.update(data.getBytes("UTF-8"));
			// The data is parsed only after the signature verifies; the sku is the JSON's
			// productId, and the whole data is kept for consume.
			if (verifier.verify(Base64.decode(signature, Base64.DEFAULT)))
				return new Purchase(new JSONObject(data).getString("productId"), data);
		} catch (Exception e) {
			Log.e("AS", "purchase not verified: " + e);
		}
		return null;
	}
}
