/*
 * Stand-in for the Play billing library's BillingClientStateListener (no store here).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(int responseCode);

	void onBillingServiceDisconnected();
}
