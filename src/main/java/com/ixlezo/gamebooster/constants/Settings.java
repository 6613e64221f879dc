/*
 * Holds the premium SKU and the preference keys for the white list, boosted games, premium token
 * and ad counters.
 */
package com.ixlezo.gamebooster.constants;

public interface Settings {
	
	String SKU_PREMIUM = "premiumgb";
	
	String SET_WHITE_LIST = "SET_WHITE_LIST";
	String SET_GAMES_TO_BOOST = "SET_GAMES_TO_BOOST";
	String SET_PREMIUM_TOKEN = "SET_PREMIUM_TOKEN";
	String SET_SHOWN_AD_DLG = "SET_SHOWN_AD_DLG";
	String SET_SKIPPED_AD_COUNT = "SET_SKIPPED_AD_COUNT_2";
}
