/*
 * Stores pushed news messages in private shared preferences as one JSON array string. Each arrival
 * builds a new array with the new title-and-body entry first, copies the kept entries after it and
 * writes the whole array back. kept reads that array for the list screen.
 */
package com.valvabex.nadedubarayya;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;

/**
 * Receives the messages of the "news" topic and keeps each one's title and text, newest first, for
 * Notification_List.
 */
public class NewsMessagingService extends FirebaseMessagingService {
	private static final String PREFS = "news";
	private static final String MESSAGES = "messages";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		JSONArray messages = new JSONArray();
		// A missing title or body is stored as the text "null" by string concatenation.
		messages.put(data.get("title") + "\n" + data.get("body"));
		// Read after the new entry is put, so older messages follow it and the order stays newest
		// first.
		JSONArray kept = kept(this);
		for (int i = 0; i < kept.length(); i++) {
			messages.put(kept.optString(i));
		}
		getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(MESSAGES, messages.toString()).apply();
	}

	/** The kept messages, newest first; each is its title and text on two lines. */
	static JSONArray kept(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, MODE_PRIVATE);
		try {
			// With nothing stored yet, the default "[]" gives an empty array. Unreadable JSON also
			// gives an empty one, so the screen shows no messages rather than failing.
			return new JSONArray(prefs.getString(MESSAGES, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}
}
