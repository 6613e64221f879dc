/*
 * Assigns the boost screen's title, image, progress circle, button and ad view fields from
 * required views by id, and nulls them on unbind. The one-argument constructor uses the window's
 * decor view as the source.
 */
package com.ixlezo.gamebooster.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.google.android.gms.ads.AdView;
import com.ixlezo.gamebooster.R;

public class BoostAppActivity_ViewBinding implements Unbinder {
	private BoostAppActivity target;

	@UiThread
	public BoostAppActivity_ViewBinding(BoostAppActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BoostAppActivity_ViewBinding(BoostAppActivity target, View source) {
		this.target = target;

		// The title field is bound to the view with id text. Each lookup throws if the view is
		// missing or of another type, with the quoted field name in the message.
		target.title = Utils.findRequiredViewAsType(source, R.id.text, "field 'title'", TextView.class);
		target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
		target.fabCircle = Utils.findRequiredViewAsType(source, R.id.fabCircle, "field 'fabCircle'", FABProgressCircle.class);
		target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
		target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BoostAppActivity target = this.target;
		// Calling unbind a second time throws because the first call clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.title = null;
		target.image = null;
		target.fabCircle = null;
		target.fab = null;
		target.adView = null;
	}
}
