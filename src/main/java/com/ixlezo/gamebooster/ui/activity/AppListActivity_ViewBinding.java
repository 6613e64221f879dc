/*
 * Assigns the activity's list field from the required view with that id and clears it on unbind.
 * The one-argument constructor searches the window's decor view.
 */
package com.ixlezo.gamebooster.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlezo.gamebooster.R;

public class AppListActivity_ViewBinding implements Unbinder {
	private AppListActivity target;

	@UiThread
	public AppListActivity_ViewBinding(AppListActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AppListActivity_ViewBinding(AppListActivity target, View source) {
		this.target = target;

		// Throws if the list view is missing or is not a ListView.
		target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AppListActivity target = this.target;
		// Unbinding twice throws, since the first call nulls target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.list = null;
	}
}
