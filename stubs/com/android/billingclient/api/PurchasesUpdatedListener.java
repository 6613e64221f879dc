/*
 * Stand-in for the Play billing library's PurchasesUpdatedListener (no store here).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
