/*
 * Checks the push handling end to end under Robolectric. receive feeds a RemoteMessage with an
 * alert and an optional ID into the message listener service; the tests then read the posted
 * notifications and the intent each one opens. A separate test builds DialogActivity straight from
 * an intent and dismisses its dialog. The last test refreshes the token against a local
 * NotificationServer, whose address reaches the code through the notify.url system property.
 */
package com.ixlezo.gamebooster.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.ixlezo.gamebooster.Device;
import com.ixlezo.gamebooster.R;

import java.util.HashMap;
import java.util.Map;

import notify.NotificationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	static NotificationManager notifications() {
		return (NotificationManager) Device.context().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	static void receive(String alert, String id) {
		Map<String, String> data = new HashMap<>();
		data.put("alert", alert);
		// A null id leaves the ID key out of the data, the case in which no notification must be
		// posted.
		if (id != null) data.put("ID", id);
		Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage("sender", data));
	}

	@Test
	public void eachNotificationOpensTheDialogWithItsOwnMessage() {
		receive("Hello", "7");
		receive("Bye", "8");
		// Notifications are looked up by the number from the message's ID, so "7" posts
		// notification 7.
		Notification notification = shadowOf(notifications()).getNotification(7);
		assertEquals(Device.context().getString(R.string.new_notification), shadowOf(notification).getContentTitle());
		assertEquals("Hello", shadowOf(notification).getContentText());
		// The saved intent is the one the notification's PendingIntent wraps, i.e. what a tap
		// would start.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(DialogActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Hello", open.getStringExtra("MESSAGE"));
		// The second message's notification carries "Bye", so the two pending intents do not share
		// one set of extras.
		assertEquals("Bye", shadowOf(shadowOf(notifications()).getNotification(8).contentIntent).getSavedIntent().getStringExtra("MESSAGE"));
	}

	@Test
	public void messageWithoutAnIdPostsNothing() {
		receive("Hello", null);
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void dialogShowsTheMessageAndClosingItClosesTheActivity() {
		Intent intent = new Intent(Device.context(), DialogActivity.class).putExtra("MESSAGE", "Hello");
		// setup runs onCreate through onResume, so the dialog is already showing when the next
		// line looks for it.
		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Hello", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.dismiss();
		// A dialog hands its dismiss listener off through a message on the main looper, so finish
		// runs only after the looper is idled.
		Device.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refreshedTokenIsLoggedAndRegisteredWithTheNotificationServer() throws Exception {
		NotificationServer server = new NotificationServer(0);
		System.setProperty("notify.url", server.baseUrl());
		try {
			Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();
			String token = FirebaseInstanceId.getInstance().getToken();
			assertEquals("Refreshed token: " + token, ShadowLog.getLogsForTag("MyInstanceIDLS").get(0).msg);
			// Registration does not finish on the test thread, so this polls up to 100 times 50
			// ms, five seconds in all, before reading the first device; with none, get(0) throws.
			for (int i = 0; i < 100 && server.devices.isEmpty(); i++)
				Thread.sleep(50);
			JsonObject device = server.devices.get(0);
			assertEquals(token, device.get("DeviceID").getAsString());
			assertEquals(1, device.get("DeviceType").getAsInt());
			assertEquals(7, device.get("APP_ID").getAsInt());
		} finally {
			// In finally, so the property and the server do not outlive a failing assertion and
			// reach other tests.
			System.clearProperty("notify.url");
			server.stop();
		}
	}
}
