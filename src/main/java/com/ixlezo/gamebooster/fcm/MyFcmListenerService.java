/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads the
 * alert text and ID from the data payload and logs them with the sender. Only when an ID is
 * present does it hand both to sendNotification, which builds a notification that opens
 * DialogActivity with the message and posts it under that ID.
 */
package com.ixlezo.gamebooster.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixlezo.gamebooster.R;

public class MyFcmListenerService extends FirebaseMessagingService {

	private static final String TAG = "MyFcmListenerService";

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		String message = remoteMessage.getData().get("alert");
		String id = remoteMessage.getData().get("ID");
		
		String from = remoteMessage.getFrom();
		
		Log.d(TAG, "From: " + from);
		Log.d(TAG, "Message: " + message);
		Log.d(TAG, "ID: " + id);
		
		if (from.startsWith("/topics/")) {
			// message received from some topic.
		} else {
			// normal downstream message.
		}


		// Show a notification only when the message carries an ID.
		if (id != null) {
			// The ID must parse as an integer, or Integer.valueOf throws NumberFormatException. A
			// reused ID replaces the notification already shown under that ID.
			sendNotification(message, Integer.valueOf(id));
		}
	}

	/**
	 * Create and show a simple notification containing the received FCM message.
	 *
	 * @param message FCM message received.
	 */
	private void sendNotification(String message, int id) {
		
		Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
		intent.putExtra("MESSAGE", message);
		
		PendingIntent pintent = PendingIntent.getActivity(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The vibration pattern alternates wait and vibrate durations in milliseconds: 1 s pause,
		// 1 s buzz, 1 s pause, 1 s buzz, 1 s pause.
		Notification notification = new NotificationCompat.Builder(getApplicationContext())
							.setContentTitle(getString(R.string.new_notification))
			                .setAutoCancel(true)
			                .setContentIntent(pintent)
			                .setContentText(message)
			                .setVibrate(new long[] {1000, 1000, 1000, 1000, 1000})
			                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
			                .setLargeIcon(((BitmapDrawable)getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap())
			                .setSmallIcon(R.mipmap.ic_launcher)
			                .build();
		
		manager.notify(id, notification);
	}
}
