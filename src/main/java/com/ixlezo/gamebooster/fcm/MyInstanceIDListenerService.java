/*
 * Handles the Firebase instance token. A refreshed token is logged and handed to registerDevice,
 * which posts it to the notification server's AddDeviceID endpoint on a background thread.
 */
package com.ixlezo.gamebooster.fcm;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.annotations.SerializedName;

import core.lang.Runner;
import core.lang.Threader;
import core.net.RestClient;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

	private static final String TAG = "MyInstanceIDLS";

	/**
	 * Called when the InstanceID token is refreshed; logs the new token and registers it.
	 */
	@Override
	public void onTokenRefresh() {
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Log.d(TAG, "Refreshed token: " + refreshedToken);
		registerDevice(refreshedToken);
	}

	/**
	 * Registers the device token with the notification server on a background thread.
	 *
	 * @param token The device token.
	 */
	public static void registerDevice(final String token) {

		// Any failure in building or sending the request is reported to Crashlytics and otherwise
		// ignored, so callers get no result.
		Threader.get().back(new Runner<Threader>() {

			@Override
			public void run(Threader instance) {
		
				try {
					Device dev = new Device();
					dev.DeviceID = token;
					dev.DeviceType = 1;
					dev.APP_ID = 7;
					
					RestClient client = new RestClient(System.getProperty("notify.url", "http://notify.example/api/"));
					
					client.post("Notification/AddDeviceID", dev, Boolean.class);
				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		});
	}
	
	/**
	 * Request body for the post; the Gson SerializedName annotations fix each key to the name
	 * shown.
	 */
	public static class Device {
		
		@SerializedName("DeviceID")
		public String DeviceID;
		
		@SerializedName("DeviceType")
		public Byte DeviceType;
		
		@SerializedName("APP_ID")
		public Integer APP_ID;
	}
}
