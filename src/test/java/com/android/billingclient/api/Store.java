package com.android.billingclient.api;

/**
 * Test code alone puts a bought purchase into the billing stand-in's store.
 */
public class Store {

	public static void hold(String sku, String token) {
		BillingClient.held.add(new Purchase(sku, token));
	}

	public static void clear() {
		BillingClient.held.clear();
	}
}
