/*
 * Stand-in for play-services-ads' AdRequest (no ad service here): a request with nothing in it.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
