/*
 * Stand-in for the Play billing library's SkuDetails (no store here): the SKU on offer.
 */
package com.android.billingclient.api;

public class SkuDetails {

	String sku;
	String type;

	SkuDetails(String sku, String type) {
		this.sku = sku;
		this.type = type;
	}

	public String getSku() {
		return sku;
	}
}
