/*
 * Stand-in for firebase-iid's FirebaseInstanceId (no push service here): this install's token, made
 * once per run.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

	static FirebaseInstanceId instance;

	String token = UUID.randomUUID().toString();

	public static synchronized FirebaseInstanceId getInstance() {
		if (instance == null)
			instance = new FirebaseInstanceId();
		return instance;
	}

	public String getToken() {
		return token;
	}
}
