/*
 * Connects MainActivity's fields and click handlers to the views of its layout and disconnects
 * them again. The constructor looks up each required view by id, casts it into the matching field
 * and attaches a listener that forwards to the activity. Views that get listeners are also kept in
 * private fields so unbind can detach them. The percent view, status text and title all forward to
 * onPercentViewClick, and the grid forwards the tapped position to onItemClick.
 */
package com.ixlezo.gamebooster.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.ixlezo.gamebooster.R;
import com.ixlezo.gamebooster.view.PercentView;

import core.widget.NonScrollGridView;
import core.widget.NonScrollListView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewPercent;

  private View viewGrid;

  private View viewBoostText;

  private View viewSettings;

  private View viewTitle;

  private View viewSurfplus;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing, so the layout
    // must contain every view bound here.
    view = Utils.findRequiredView(source, R.id.percentView, "field 'percent' and method 'onPercentViewClick'");
    target.percent = Utils.castView(view, R.id.percentView, "field 'percent'", PercentView.class);
    viewPercent = view;
    // The debouncing listener drops a click that arrives while another debounced click is still
    // pending, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPercentViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.grid, "field 'grid' and method 'onItemClick'");
    target.grid = Utils.castView(view, R.id.grid, "field 'grid'", NonScrollGridView.class);
    viewGrid = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.boostText, "field 'boostText' and method 'onPercentViewClick'");
    target.boostText = Utils.castView(view, R.id.boostText, "field 'boostText'", TextView.class);
    viewBoostText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPercentViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings, "field 'settings' and method 'onSettingsClick'");
    target.settings = Utils.castView(view, R.id.settings, "field 'settings'", ImageButton.class);
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    // These views get fields but no listeners, so they are not kept for unbind.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", NonScrollListView.class);
    target.recommended = Utils.findRequiredViewAsType(source, R.id.recommended, "field 'recommended'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ViewGroup.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    // The title and surfplus views get listeners but no activity field.
    view = Utils.findRequiredView(source, R.id.title, "method 'onPercentViewClick'");
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPercentViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.surfplus, "method 'surfClicked'");
    viewSurfplus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.surfClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target cleared and throws instead of touching views that are already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first, then each stored view's listener is removed, so
    // those views no longer reach the activity through their listeners.
    target.percent = null;
    target.grid = null;
    target.boostText = null;
    target.settings = null;
    target.list = null;
    target.recommended = null;
    target.progressBar = null;
    target.layout = null;
    target.scroll = null;
    target.adView = null;

    viewPercent.setOnClickListener(null);
    viewPercent = null;
    ((AdapterView<?>) viewGrid).setOnItemClickListener(null);
    viewGrid = null;
    viewBoostText.setOnClickListener(null);
    viewBoostText = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewSurfplus.setOnClickListener(null);
    viewSurfplus = null;
  }
}
