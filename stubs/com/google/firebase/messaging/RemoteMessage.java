/*
 * Stand-in for firebase-messaging's RemoteMessage (no push service here): the sender and the data
 * map of one message.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

	String from;
	Map<String, String> data;

	public RemoteMessage(String from, Map<String, String> data) {
		this.from = from;
		this.data = data;
	}

	public String getFrom() {
		return from;
	}

	public Map<String, String> getData() {
		return data;
	}
}
