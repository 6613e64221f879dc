/*
 * Shows installed games as grid cells with icon and name, followed by an add-new cell. The
 * constructor appends a sentinel package to the list. getView tells the sentinel apart by its
 * package name and draws a fixed add icon for it, while real games get their icons through the
 * shared icon cache's loader.
 */
package com.ixlezo.gamebooster.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixlezo.gamebooster.App;
import com.ixlezo.gamebooster.R;

import core.util.Cache;

import java.util.List;
import java.util.concurrent.Callable;

public class GameListAdapter extends ArrayAdapter<core.Package> {

	Cache<String> iconCache;
	
	public GameListAdapter(Context context, List<core.Package> gameList) {
		super(context, 0, gameList);
		
		core.Package addNew = new core.Package();
		addNew.packageName = "add_new";
		addNew.appName = context.getString(R.string.add_new);
		
		// The entry is appended to the list passed in, so the caller's list also ends with it.
		gameList.add(addNew);
		
		iconCache = App.instance.iconCache;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null)
			convertView = View.inflate(getContext(), R.layout.layout_grid_item, null);
		
		TextView text = ButterKnife.findById(convertView, R.id.text);
		ImageView image = ButterKnife.findById(convertView, R.id.image);
		
		final core.Package game = getItem(position);
		
		if (game.packageName.equals("add_new")) {
			
			image.setImageResource(R.drawable.add);
			text.setText(game.appName);
			
		} else {
			// The Callable gives the loader a way to read the icon from the package itself.
			iconCache.getLoader().loadDrawableTo(game.packageName, image, new Callable<Drawable>() {
				@Override
				public Drawable call() {
					return game.getIcon();
				}
			});

			text.setText(game.appName);
		}

		return convertView;
	}
}
