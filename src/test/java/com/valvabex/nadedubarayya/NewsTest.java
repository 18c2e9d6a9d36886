/*
 * Checks the news path end to end. push starts the stubbed messaging service with an intent whose
 * extras become the message data. openNews clicks the notification button and builds the activity
 * that click asked for. The list must then show stored messages newest first, or its empty view.
 */
package com.valvabex.nadedubarayya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	private static void push(String title, String body) {
		Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", title).putExtra("body", body);
		// Each push is a full create, start and destroy, as one delivered message would be.
		Robolectric.buildService(NewsMessagingService.class, message).create().startCommand(0, 1).destroy();
	}

	private static ListView openNews() throws Exception {
		SriLaxmi app = App.launch();
		app.findViewById(R.id.notification).performClick();
		// Robolectric records the started intent but does not launch it, so the activity is built
		// from that intent by hand.
		Intent opened = shadowOf(app).getNextStartedActivity();
		return (ListView) Robolectric.buildActivity(Notification_List.class, opened).setup().get().findViewById(R.id.list);
	}

	@Test
	public void pushedMessagesAreListedNewestFirst() throws Exception {
		push("Aarati", "Evening aarati at 7");
		// Pushed second, so it must be the first row.
		push("Festival", "Utsava on Sunday");
		ListView list = openNews();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Festival\nUtsava on Sunday", list.getAdapter().getItem(0));
		assertEquals("Aarati\nEvening aarati at 7", list.getAdapter().getItem(1));
	}

	@Test
	public void noMessagesShowsTheEmptyText() throws Exception {
		ListView list = openNews();
		assertEquals(0, list.getAdapter().getCount());
		// No push ran, so nothing is stored and the list falls back to its empty view.
		assertTrue(list.getEmptyView().getVisibility() == View.VISIBLE);
	}
}
