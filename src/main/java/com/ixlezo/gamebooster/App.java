/*
 * The application: holds the app-wide icon cache and registers the app's fonts at start.
 */
package com.ixlezo.gamebooster;

import android.app.Application;

import core.util.Cache;

public class App extends Application {
	
	public static App instance;
	
	public Cache<String> iconCache;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		iconCache = new Cache<String>();
		core.Font.initialize(this, Font.class);
	}
}
