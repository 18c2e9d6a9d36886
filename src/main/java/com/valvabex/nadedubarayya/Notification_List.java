/*
 * Shows the kept news messages in a ListView through a plain ArrayAdapter, one row per message in
 * stored order. It switches to the empty view when there are none.
 */
package com.valvabex.nadedubarayya;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the news messages NewsMessagingService kept, newest first, or a plain text when none came.
 */
public class Notification_List extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_list);
		JSONArray kept = NewsMessagingService.kept(this);
		List<String> messages = new ArrayList<String>();
		for (int i = 0; i < kept.length(); i++) {
			messages.add(kept.optString(i));
		}
		ListView list = (ListView) findViewById(R.id.list);
		// ListView itself shows this view whenever the adapter has no rows, so no count check is
		// needed here.
		list.setEmptyView(findViewById(R.id.empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages));
	}
}
