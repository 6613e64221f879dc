/*
 * Fills a ViewHolder's checkbox, image and text fields by looking up the required views by id in
 * the given row, and clears them again on unbind.
 */
package com.ixlezo.gamebooster.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlezo.gamebooster.R;

public class AppListAdapter$ViewHolder_ViewBinding implements Unbinder {
	private AppListAdapter.ViewHolder target;

	@UiThread
	public AppListAdapter$ViewHolder_ViewBinding(AppListAdapter.ViewHolder target, View source) {
		this.target = target;

		// The description string names the field in the error raised when a view is missing or of
		// the wrong type.
		target.checkbox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkbox'", AppCompatCheckBox.class);
		target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
		target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AppListAdapter.ViewHolder target = this.target;
		// A second unbind throws, because the first one nulls target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.checkbox = null;
		target.image = null;
		target.text = null;
	}
}
