/*
 * Lets the user pick launchable apps that are not games, then returns the chosen package names to
 * the caller. startForResult passes the preselected names, and onCreate builds a name-sorted list
 * of AppObjects with those names checked. Row taps and checkbox changes flip each object's checked
 * flag. The search box swaps in a filtered adapter over the same objects, and the OK menu item
 * collects checked names from the full list into the result intent.
 */
package com.ixlezo.gamebooster.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlezo.gamebooster.BaseActivity;
import com.ixlezo.gamebooster.R;
import com.ixlezo.gamebooster.adapter.AppListAdapter;
import com.ixlezo.gamebooster.model.AppObject;

import core.CoreList;
import core.linq.Selector;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	public static String EXTRA_SELECTED_PACKAGES = "EXTRA_SELECTED_PACKAGES";
	
	public static void startForResult(Activity context, ArrayList<String> selectedApps, int requestCode) {
		Intent intent = new Intent(context, AppListActivity.class);
		intent.putExtra(EXTRA_SELECTED_PACKAGES, selectedApps);
		context.startActivityForResult(intent, requestCode);
	}
	
	@BindView(R.id.list)
	ListView list;

	AppListAdapter adapter;
	List<String> savedApps;
	CoreList<AppObject> appList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_app);
		ButterKnife.bind(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Cancelled is the default result, so leaving by back or up reports no selection; only the
		// OK item replaces it.
		setResult(RESULT_CANCELED);
		
		savedApps = (ArrayList<String>)getIntent().getSerializableExtra(EXTRA_SELECTED_PACKAGES);
		// A missing extra means nothing is preselected.
		if (savedApps == null) savedApps = new ArrayList<String>();
		
		// get launchable apps
		appList = core.Package.getLaunchableApps(AppListActivity.this, false)
		// remove the games
		.except(new Selector<core.Package, Boolean>() {
			@Override
			public Boolean call(core.Package arg) {
				return isGame(arg.info);
			}
		})
		// select app object
		.select(new Selector<core.Package, AppObject>() {
			@Override
			public AppObject call(core.Package arg) {
				AppObject object = new AppObject();
				object.packageItem = arg;
				object.checked = savedApps.contains(arg.packageName);
				return object;
			}
		})
		// order them by app name
		.orderBy(new Selector<AppObject, String>() {
			@Override
			public String call(AppObject arg) {
				return arg.packageItem.appName;
			}
		})
		.toList();

		adapter = new AppListAdapter(AppListActivity.this, appList);
		list.setOnItemClickListener(this);
		list.setAdapter(adapter);
	}
	
	/**
	 * FLAG_IS_GAME is checked only from API 21; on older devices no app counts as a game, so
	 * nothing is excluded.
	 */
	boolean isGame(ApplicationInfo info) {
		if (Build.VERSION.SDK_INT >= 21) {
			return ((info.flags & ApplicationInfo.FLAG_IS_GAME) != 0);
		}
		
		return false;
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Toggling the row's checkbox fires its change listener, which updates the item's checked
		// flag.
		AppListAdapter.ViewHolder holder = (AppListAdapter.ViewHolder) view.getTag();
		holder.checkbox.setChecked(!holder.checkbox.isChecked());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add_app, menu);

		SearchView searchView;
		MenuItem search = menu.findItem(R.id.search);

		if (search != null) {
			searchView = (SearchView)search.getActionView();
		} else {
			searchView = null;
		}

		if (searchView != null) {
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextChange(String newText) {
					searchApps(newText);
					return false;
				}

				@Override
				public boolean onQueryTextSubmit(String query) {
					return false;
				}
			});
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Builds a fresh adapter over the same AppObject instances, so checks made while filtered
	 * persist. Empty text shows everything. One or two characters match case-insensitive label
	 * prefixes. Three or more match labels or package names containing the text, ignoring case.
	 * For example, "ca" matches Calculator by prefix, while "cul" matches it
	 * only by containment.
	 */
	void searchApps(final String text) {
		if (text == null || text.isEmpty()) {
			adapter = new AppListAdapter(AppListActivity.this, appList);
		} else if (text.length() < 3) {
			adapter = new AppListAdapter(AppListActivity.this, appList
				// get the app with label starting with the new text
				.where(new Selector<AppObject, Boolean>() {
					
					String tLow = text.toLowerCase();
					
					@Override
					public Boolean call(AppObject arg) {
						return (arg.packageItem.appName.toLowerCase().startsWith(tLow));
					}
				})
				.toList());
		} else {
			adapter = new AppListAdapter(AppListActivity.this, appList
				// get the apps whose label or package name contains the new text
				.where(new Selector<AppObject, Boolean>() {
					
					String tLow = text.toLowerCase();
					
					@Override
					public Boolean call(AppObject arg) {
						return (arg.packageItem.appName.toLowerCase().contains(tLow) ||
							arg.packageItem.packageName.toLowerCase().contains(tLow));
					}
				})
				.toList());
		}
		
		// add the new adapter
		list.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.ok) {
			
			// Selections are read from the full list, not the filtered adapter, so checked apps
			// hidden by the current search are still returned.
			CoreList<String> selectedPackages = appList
				.where(new Selector<AppObject, Boolean>() {
					@Override
					public Boolean call(AppObject arg) {
						return arg.checked;
					}
				})
				.select(new Selector<AppObject, String>() {
					@Override
					public String call(AppObject arg) {
						return arg.packageItem.packageName;
					}
				})
				.toList();
			
			Intent result = new Intent();
			result.putExtra(EXTRA_SELECTED_PACKAGES, selectedPackages.toArrayList());
			setResult(RESULT_OK, result);
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
