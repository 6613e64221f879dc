/*
 * Stand-in for the Play billing library 1.x (no store here). The store answers unpaid: setup
 * finishes OK, queryPurchases reports the purchases it holds, none unless a test put one there,
 * and launchBillingFlow reports the held purchase of the SKU, else USER_CANCELED.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

	public interface BillingResponse {
		int OK = 0;
		int USER_CANCELED = 1;
	}

	public interface SkuType {
		String INAPP = "inapp";
	}

	/**
	 * The purchases the store holds; only test code, in this package, puts one here.
	 */
	static final List<Purchase> held = Collections.synchronizedList(new ArrayList<Purchase>());

	PurchasesUpdatedListener listener;

	BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static class Builder {
		PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	public void startConnection(BillingClientStateListener listener) {
		listener.onBillingSetupFinished(BillingResponse.OK);
	}

	public Purchase.PurchasesResult queryPurchases(String skuType) {
		return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<Purchase>(held));
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
		List<SkuDetails> details = new ArrayList<SkuDetails>();
		for (String sku : params.skus)
			details.add(new SkuDetails(sku, params.type));
		listener.onSkuDetailsResponse(BillingResponse.OK, details);
	}

	public int launchBillingFlow(Activity activity, BillingFlowParams params) {
		for (Purchase purchase : new ArrayList<Purchase>(held)) {
			if (purchase.getSku().equals(params.skuDetails.getSku())) {
				listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
				return BillingResponse.OK;
			}
		}
		listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
		return BillingResponse.OK;
	}
}
