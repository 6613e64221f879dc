/*
 * Stand-in for the Play billing library's SkuDetailsParams (no store here): the SKUs asked for.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

	List<String> skus;
	String type;

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		SkuDetailsParams params = new SkuDetailsParams();

		public Builder setSkusList(List<String> skus) {
			params.skus = skus;
			return this;
		}

		public Builder setType(String type) {
			params.type = type;
			return this;
		}

		public SkuDetailsParams build() {
			return params;
		}
	}
}
