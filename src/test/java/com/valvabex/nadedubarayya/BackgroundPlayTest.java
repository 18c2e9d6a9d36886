/*
 * Checks background play. The toggle is refused while the song plays, starts MyMediaPlayerService
 * with START_PLAY once the song is paused, and stops it on the next tap. The toggle shows checked
 * when the service already runs at launch. The service itself loops the registered stream and
 * releases it on destroy.
 */
package com.valvabex.nadedubarayya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayTest {
	@Test
	public void toggleStartsTheServiceOnlyWhileTheSongIsPausedAndStopsIt() throws Exception {
		SriLaxmi app = App.launch();
		ToggleButton toggle = (ToggleButton) app.findViewById(R.id.toggleButton1);
		// This first click starts the song, so the toggle below must be refused with a toast, stay
		// unchecked and start no service.
		app.findViewById(R.id.ButtonPlayStop).performClick();
		toggle.performClick();
		assertEquals("background play cannot be activated, please pause the song", ShadowToast.getTextOfLatestToast());
		assertFalse(toggle.isChecked());
		assertNull(shadowOf(app).getNextStartedService());

		// A second click pauses the song; only now is the toggle accepted.
		app.findViewById(R.id.ButtonPlayStop).performClick();
		toggle.performClick();
		assertTrue(toggle.isChecked());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MyMediaPlayerService.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra(MyMediaPlayerService.START_PLAY, false));

		// A third toggle tap, while checked, must stop the same service.
		toggle.performClick();
		assertEquals(MyMediaPlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void toggleShowsOnWhenTheServiceRunsAtStart() throws Exception {
		ActivityController<? extends Activity> controller = App.controller(true);
		// The running service must be reported before setup, because the toggle's state is set
		// during launch.
		App.reportServiceRunning(controller.get());
		assertTrue(((ToggleButton) controller.setup().get().findViewById(R.id.toggleButton1)).isChecked());
	}

	@Test
	public void serviceLoopsTheSongUntilDestroyed() throws Exception {
		App.registerStream();
		Intent intent = new Intent().putExtra(MyMediaPlayerService.START_PLAY, true);
		// The intent given to buildService is the one onStartCommand receives; startCommand(0, 1)
		// passes flags 0 and start id 1.
		ServiceController<MyMediaPlayerService> controller = Robolectric.buildService(MyMediaPlayerService.class, intent).create().startCommand(0, 1);
		// Lets prepareAsync finish so the prepared callback starts playback.
		App.idle(App.PREPARE_MS);
		MediaPlayer player = controller.get().mediaPlayer;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(DataSource.toDataSource(SriLaxmi.mp3_song), shadowOf(player).getDataSource());
		controller.destroy();
		// END is the shadow's state after release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
