/*
 * Binds each AppObject to a checkbox row that shows the app's icon and name, reusing rows through
 * a ViewHolder stored as the view's tag. Checkbox changes are written straight back into the
 * item's checked flag, so the list's own objects hold the selection state that the owning screen
 * reads later. Icons come from the app-wide icon cache and are loaded and stored there on a miss.
 */
package com.ixlezo.gamebooster.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlezo.gamebooster.App;
import com.ixlezo.gamebooster.R;
import com.ixlezo.gamebooster.constants.Settings;
import com.ixlezo.gamebooster.model.AppObject;

import core.content.Preference;
import core.util.Cache;

import java.util.List;

public class AppListAdapter extends ArrayAdapter<AppObject> implements Settings {

	Cache<String> iconCache = App.instance.iconCache;
	List<String> savedApps;
	Preference pref;
	
	public AppListAdapter(Context context, List<AppObject> apps) {
		super(context, 0, apps);
		pref = Preference.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.layout_app_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AppObject item = getItem(position);

		// The listener is replaced before setChecked so that, on a reused row, the state change
		// updates this item and not the one the row showed before.
		holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.checked = isChecked;
			}
		});

		holder.checkbox.setChecked(item.checked);
		
		Drawable appIcon = iconCache.getDrawable(item.packageItem.packageName);

		// On a cache miss the icon is read from the package once and stored under its package
		// name.
		if (appIcon == null) {
			appIcon = item.packageItem.getIcon();
			iconCache.putDrawable(item.packageItem.packageName, appIcon);
		}
		
		holder.image.setImageDrawable(appIcon);
		holder.text.setText(item.packageItem.appName);

		return convertView;
	}

	public static class ViewHolder {

		@BindView(R.id.check)
		public AppCompatCheckBox checkbox;

		@BindView(R.id.image)
		public ImageView image;

		@BindView(R.id.text)
		public TextView text;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
