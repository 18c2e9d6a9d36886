/*
 * Prints the launched main screen for a person to read, asserting nothing. It prints the title,
 * the texts of the main buttons and labels by resource name, the background-play toggle, the
 * options menu titles and the last toast.
 */
package com.valvabex.nadedubarayya;

import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as its launcher would and prints its main screen: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		SriLaxmi app = App.launch();
		System.out.println("== " + app.getTitle() + " ==");
		for (int id : new int[] {R.id.ButtonPlayStop, R.id.repeat, R.id.count, R.id.notification, R.id.duraionseek}) {
			// Resource entry names are printed instead of ids, so the output stays readable when
			// ids change.
			System.out.println(app.getResources().getResourceEntryName(id) + ": " + ((TextView) app.findViewById(id)).getText());
		}
		System.out.println("background play: " + ((ToggleButton) app.findViewById(R.id.toggleButton1)).getText());
		// A RoboMenu stands in for the activity's menu so that its item titles can be listed.
		RoboMenu menu = new RoboMenu(app);
		app.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("menu: " + menu.getItem(i).getTitle());
		}
		// Prints null when launch raised no toast.
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
