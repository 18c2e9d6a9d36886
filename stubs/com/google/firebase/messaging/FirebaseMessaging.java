// Stand-in for Firebase Cloud Messaging: the push server can't be had here, so a topic subscription goes nowhere.
// Messages reach the app through the FirebaseMessagingService stand-in instead.
package com.google.firebase.messaging;

public class FirebaseMessaging {
	private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

	public static FirebaseMessaging getInstance() {
		return INSTANCE;
	}

	public void subscribeToTopic(String topic) {
	}
}
