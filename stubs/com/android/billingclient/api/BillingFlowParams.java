/*
 * Stand-in for the Play billing library's BillingFlowParams (no store here): the SKU to buy.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

	SkuDetails skuDetails;

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		BillingFlowParams params = new BillingFlowParams();

		public Builder setSkuDetails(SkuDetails skuDetails) {
			params.skuDetails = skuDetails;
			return this;
		}

		public BillingFlowParams build() {
			return params;
		}
	}
}
