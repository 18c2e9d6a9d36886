// Stand-in for a pushed Firebase message: its data are the string extras of the Intent that delivered it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
	private final Map<String, String> data = new HashMap<String, String>();

	public RemoteMessage(Bundle bundle) {
		for (String key : bundle.keySet()) {
			// Keeps reserved keys too; Firebase's getData drops them.
			data.put(key, bundle.getString(key));
		}
	}

	public Map<String, String> getData() {
		return data;
	}
}
