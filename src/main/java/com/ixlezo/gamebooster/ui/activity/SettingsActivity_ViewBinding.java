/*
 * Assigns the settings screen's white-list row, premium row and ad view fields from required
 * views by id, and nulls them on unbind. The one-argument constructor uses the window's decor
 * view as the source.
 */
package com.ixlezo.gamebooster.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.ixlezo.gamebooster.R;

import core.widget.SpinnerSetting;
import core.widget.SwitchSetting;

public class SettingsActivity_ViewBinding implements Unbinder {
	private SettingsActivity target;

	@UiThread
	public SettingsActivity_ViewBinding(SettingsActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
		this.target = target;

		target.set_whitelist = Utils.findRequiredViewAsType(source, R.id.set_whitelist, "field 'set_whitelist'", SpinnerSetting.class);
		target.set_premium = Utils.findRequiredViewAsType(source, R.id.set_premium, "field 'set_premium'", SwitchSetting.class);
		target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SettingsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.set_whitelist = null;
		target.set_premium = null;
		target.adView = null;
	}
}
