/*
 * Stand-in for the Play billing library's Purchase (no store here): a bought SKU and its token.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

	String sku;
	String purchaseToken;

	public Purchase(String sku, String purchaseToken) {
		this.sku = sku;
		this.purchaseToken = purchaseToken;
	}

	public String getSku() {
		return sku;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public static class PurchasesResult {
		int responseCode;
		List<Purchase> purchases;

		PurchasesResult(int responseCode, List<Purchase> purchases) {
			this.responseCode = responseCode;
			this.purchases = purchases;
		}

		public int getResponseCode() {
			return responseCode;
		}

		public List<Purchase> getPurchasesList() {
			return purchases;
		}
	}
}
