// Stand-in for Firebase's instance id: without the push server no token is ever issued, so getToken gives null.
package com.google.firebase.iid;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public String getToken() {
		return null;
	}
}
