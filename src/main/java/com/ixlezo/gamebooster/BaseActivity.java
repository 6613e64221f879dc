/*
 * Loads the shared preference store when the activity is created. Any non-empty stored premium
 * token counts as premium status.
 */
package com.ixlezo.gamebooster;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixlezo.gamebooster.constants.Settings;

import core.content.Preference;

public class BaseActivity extends AppCompatActivity implements Settings {
	
	public Preference pref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = Preference.from(this);
	}
	
	/**
	 * Valid only after onCreate has set pref.
	 */
	public boolean isPremium() {
		return !pref.get(SET_PREMIUM_TOKEN, "").isEmpty();
	}
}
