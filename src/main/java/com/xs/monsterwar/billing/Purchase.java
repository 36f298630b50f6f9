/*
 * The constructor is package-private, so only billing-package code such as IabHelper.verified
 * creates one; both fields are final.
 */
package com.xs.monsterwar.billing;

/** A purchase whose signature was verified: its product and the store's data for it. */
public final class Purchase {
	public final String sku, data;

	Purchase(String sku, String data) {
		this.sku = sku;
		this.data = data;
	}
}
