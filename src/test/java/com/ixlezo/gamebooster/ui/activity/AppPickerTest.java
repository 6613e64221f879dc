/*
 * Checks the app picker screen: which installed apps it lists, how its search filters rows, and
 * what it returns. setUp runs AsyncTasks inline and installs four launchable apps, one of them a
 * game, plus one that is not launchable. open starts AppListActivity with preselected packages and
 * idles until the list is loaded; shown reads each row's app name from the adapter; tapRow lays
 * the list out so rows exist before clicking one; searchView finds the action bar's SearchView by
 * walking the view tree.
 */
package com.ixlezo.gamebooster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.ixlezo.gamebooster.Device;
import com.ixlezo.gamebooster.R;
import com.ixlezo.gamebooster.model.AppObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPickerTest {

	@Before
	public void setUp() {
		Device.inlineAsyncTasks();
		Device.install("com.example.calc", "Calculator", 0, true);
		Device.install("com.example.chat", "Chat", 0, true);
		// The label "Memo" and the package name "com.example.Notes" differ on purpose: the search
		// test finds this app by "NOT", which only its package name holds.
		Device.install("com.example.Notes", "Memo", 0, true);
		// The expected list holds neither this game nor the non-launchable "Service", but does
		// hold the app's own "Game Booster".
		Device.install("com.example.racer", "Racer", Device.GAME, true);
		Device.install("com.example.service", "Service", 0, false);
	}

	@After
	public void tearDown() {
		Device.idle();
	}

	static AppListActivity open(String... selected) {
		// Passed as an ArrayList so it goes in as a Serializable extra, the form the result is
		// read back in with getSerializableExtra.
		Intent intent = new Intent(Device.context(), AppListActivity.class)
			.putExtra(AppListActivity.EXTRA_SELECTED_PACKAGES, new ArrayList<>(Arrays.asList(selected)));
		AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
		// Loading finishes with work posted to the main looper, so the adapter is only filled
		// after idling.
		Device.idle();
		return activity;
	}

	static List<String> shown(AppListActivity activity) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = activity.list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((AppObject) adapter.getItem(i)).packageItem.appName);
		return names;
	}

	static void tapRow(AppListActivity activity, int position) {
		// An unlaid ListView has no child views and getChildAt would give null; an exact 480 by
		// 800 layout creates the rows. position doubles as child index, which holds while the
		// first row shown is row 0.
		activity.list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		activity.list.layout(0, 0, 480, 800);
		activity.list.performItemClick(activity.list.getChildAt(position), position, position);
	}

	static SearchView searchView(View view) {
		// Depth-first: returns the first SearchView found, or null if the subtree holds none.
		if (view instanceof SearchView) return (SearchView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SearchView found = searchView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void pickerListsLaunchableAppsAndReturnsTheChecked() {
		AppListActivity activity = open("com.example.chat");
		assertEquals(Arrays.asList("Calculator", "Chat", "Game Booster", "Memo"), shown(activity));
		// Row 1 is Chat, checked because its package came in the selected extra.
		assertTrue(activity.appList.get(1).checked);

		tapRow(activity, 0);
		shadowOf(activity).clickMenuItem(R.id.ok);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result holds the tapped Calculator and the preselected Chat, in list order.
		assertEquals(Arrays.asList("com.example.calc", "com.example.chat"),
			shadowOf(activity).getResultIntent().getSerializableExtra(AppListActivity.EXTRA_SELECTED_PACKAGES));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void searchFiltersByPrefixThenByContainsAndKeepsChecks() {
		AppListActivity activity = open();
		SearchView search = searchView(activity.getWindow().getDecorView());
		// Traced through the asserts: "CH" finds Chat whatever the case; "at" finds nothing
		// although it lies inside "Chat" and "Calculator"; "cul" finds Calculator from inside the
		// name; "NOT" finds Memo through its package.
		search.setQuery("CH", false);
		assertEquals(Arrays.asList("Chat"), shown(activity));
		search.setQuery("at", false);
		assertEquals(Arrays.asList(), shown(activity));
		search.setQuery("cul", false);
		assertEquals(Arrays.asList("Calculator"), shown(activity));
		search.setQuery("NOT", false);
		assertEquals(Arrays.asList("Memo"), shown(activity));

		// Memo, the only row under "NOT", is checked while filtered; clearing the query shows all
		// four rows again and the check survives into the result.
		tapRow(activity, 0);
		search.setQuery("", false);
		assertEquals(4, shown(activity).size());
		shadowOf(activity).clickMenuItem(R.id.ok);
		assertEquals(Arrays.asList("com.example.Notes"),
			shadowOf(activity).getResultIntent().getSerializableExtra(AppListActivity.EXTRA_SELECTED_PACKAGES));
	}

	@Test
	public void upLeavesWithoutAChoice() {
		AppListActivity activity = open("com.example.chat");
		// Up sets RESULT_CANCELED and finishes, so the preselected Chat is not returned.
		activity.onSupportNavigateUp();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
