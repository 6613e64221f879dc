/*
 * Boosts and then launches one installed app, chosen by package name. onCreate shows the app's
 * icon on a progress button and starts the progress ring after 300 ms. A background task then
 * kills background processes of every app except the white list and the target. When the task
 * ends, the ring's final animation runs; its end callback waits 500 ms, launches the app, and
 * closes this screen. Ads show unless the user is premium or offline.
 */
package com.ixlezo.gamebooster.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.github.jorgecastilloprz.listeners.FABProgressListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixlezo.gamebooster.App;
import com.ixlezo.gamebooster.BaseActivity;
import com.ixlezo.gamebooster.R;

import core.A;

import java.util.ArrayList;
import java.util.List;

public class BoostAppActivity extends BaseActivity implements FABProgressListener {
	
	static String EXTRA_PACKAGE_NAME = "EXTRA_PACKAGE_NAME";
	
	public static void start(Context context, String packageName) {
		Intent intent = new Intent(context, BoostAppActivity.class);
		intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
		context.startActivity(intent);
	}
	
	core.Package app;
	Handler handler;
	
	@BindView(R.id.text)
	TextView title;
	
	@BindView(R.id.image)
	ImageView image;
	
	@BindView(R.id.fabCircle)
	FABProgressCircle fabCircle;
	
	@BindView(R.id.fab)
	FloatingActionButton fab;
	
	@BindView(R.id.adView)
	AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		setContentView(R.layout.activity_boost_app);
		ButterKnife.bind(this);
		
		handler = new Handler();
		
		String packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
		
		// A missing extra or an uninstalled package ends the screen early with a toast, before the
		// boost task or ads start.
		if (packageName == null) {
			Toast.makeText(this, R.string.app_not_found, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		app = core.Package.getInstalledApp(this, packageName);
		
		if (app == null) {
			Toast.makeText(this, R.string.app_not_found, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		// The title's hint text is used as a format string, with the app name filling its
		// placeholder.
		title.setText(String.format(title.getHint().toString(), app.appName));
		
		Drawable icon = App.instance.iconCache.getDrawable(app.packageName);
		if (icon == null) {
			icon = app.getIcon();
			App.instance.iconCache.putDrawable(app.packageName, icon);
		}
		
		fabCircle.attachListener(this);
		
		fab.setImageDrawable(icon);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fabCircle.show();
			}
		}, 300);
		
		new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... params) {
				try {
					List<String> whiteList = pref.getList(SET_WHITE_LIST, String.class);
					if (whiteList == null) whiteList = new ArrayList<String>();
					
					// The target app is added to the list passed to the kill step so the app being
					// boosted is spared; a missing list is treated as empty.
					whiteList.add(app.packageName);
					
					core.Package.killBackgroundProcesses(BoostAppActivity.this, whiteList);
					
					// Adds 300 ms before onPostExecute starts the final animation. An exception
					// from any step skips straight to onPostExecute.
					Thread.sleep(300);
				} catch (Exception e) {
					
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				fabCircle.beginFinalAnimation();
			}
		}.execute();
		
		configureAds();
	}

	@Override
	public void onFABProgressAnimationEnd() {
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent launch = core.Package.getLaunchIntent(BoostAppActivity.this, app.packageName);
				
				// If the app has no launch intent, the screen still closes without launching
				// anything.
				if (launch != null) BoostAppActivity.this.startActivity(launch);
				
				finish();
			}
		}, 500);
	}
	
	void configureAds() {
		// Any non-empty premium token, or no connection, hides the ad view and no ad request is
		// made.
		if (isPremium() || !A.isConnected(this)) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);

			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);
		}
	}
}
