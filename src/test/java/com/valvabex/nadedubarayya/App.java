/*
 * Shared helpers for the Robolectric tests. They register the song stream with ShadowMediaPlayer
 * so that preparing it takes PREPARE_MS and the song lasts SONG_MS. They also find the launcher
 * activity from the manifest, can create the empty song file that the launch checks for, and can
 * fake a running background service. Finally, they read the activity's private player by
 * reflection and advance the main looper's clock.
 */
package com.valvabex.nadedubarayya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

/** Launches the app the way Android does, through the manifest's MAIN/LAUNCHER entry, on a registered song stream. */
final class App {
	/**
	 * 245300 ms is 4 min 5.3 s, which the screen shows as 04:05.
	 */
	static final int SONG_MS = 245300;
	static final int PREPARE_MS = 100;

	static File song() {
		return new File(Environment.getExternalStorageDirectory(), "BhaktiSongsMp3/SMG_NadeduBarayya_A1.mp3");
	}

	static void registerStream() {
		// Gives the shadow player this stream's duration and prepare delay; without it the stream
		// is unknown to the shadow.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SriLaxmi.mp3_song), new ShadowMediaPlayer.MediaInfo(SONG_MS, PREPARE_MS));
	}

	/** The launcher activity, built but not yet created; with downloaded, the song file is already there. */
	static ActivityController<? extends Activity> controller(boolean downloaded) throws Exception {
		registerStream();
		// mkdirs and createNewFile both return false if the folder or file is already there, so a
		// second call in one test throws.
		if (downloaded && !(song().getParentFile().mkdirs() && song().createNewFile())) {
			throw new IOException("cannot create " + song());
		}
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
		// Takes the first activity the manifest marks MAIN/LAUNCHER for this package; with none,
		// get(0) throws IndexOutOfBoundsException.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		main.setClassName(pkg, info.name);
		return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main);
	}

	/** Launches the returning user's app and lets the player prepare. */
	static SriLaxmi launch() throws Exception {
		// setup runs create, start, postCreate, resume and visible in that order.
		SriLaxmi app = (SriLaxmi) controller(true).setup().get();
		// Advancing the clock by PREPARE_MS lets the asynchronous prepare complete before the test
		// touches the player.
		idle(PREPARE_MS);
		return app;
	}

	/** Makes the ActivityManager report the background service as running. */
	static void reportServiceRunning(Context context) {
		ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
		service.service = new ComponentName(context, MyMediaPlayerService.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(service));
	}

	static MediaPlayer player(SriLaxmi app) throws Exception {
		// Depends on SriLaxmi keeping a field named mediaPlayer; renaming it breaks every test
		// that calls this.
		Field field = SriLaxmi.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(app);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
