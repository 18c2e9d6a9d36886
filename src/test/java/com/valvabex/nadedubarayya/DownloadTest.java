/*
 * Serves a 5000-byte song from a local HttpServer and points SriLaxmi.file_url at it, then
 * launches without the song file to check the first-use download. The tests cover the progress
 * dialog and its closing toast, the written bytes, and no download when the file already exists.
 * They also check that after a failed download the stream player still plays and is released when
 * the activity is destroyed.
 */
package com.valvabex.nadedubarayya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * The content only has to match what ends up in the file; the length is what the progress is
	 * measured against.
	 */
	private static final byte[] SONG = new byte[5000];

	private HttpServer server;

	@Before
	public void serveTheSong() throws IOException {
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/song.mp3", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The body length is sent up front, so the client can learn the total size before
				// reading.
				exchange.sendResponseHeaders(200, SONG.length);
				OutputStream body = exchange.getResponseBody();
				body.write(SONG);
				body.close();
			}
		});
		server.start();
		// Set before any launch, so the download started by the activity reaches this server.
		SriLaxmi.file_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3";
	}

	@After
	public void stopServing() {
		server.stop(0);
	}

	/** Launches the app with no song file yet, waits until the progress dialog is gone and checks the toast. */
	private static ActivityController<? extends Activity> firstLaunch(String toast) throws Exception {
		ActivityController<? extends Activity> controller = App.controller(false).setup();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Waits in real time, up to 200 × 50 ms = 10 s, and idles the main looper each round so
		// work posted to it runs, until the dialog closes.
		for (int i = 0; i < 200 && dialog.isShowing(); i++) {
			Thread.sleep(50);
			App.idle(0);
		}
		assertFalse(dialog.isShowing());
		// The activity must stay open whether the download succeeded or failed.
		assertFalse(controller.get().isFinishing());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		return controller;
	}

	@Test
	public void firstUseDownloadsTheSongWithProgress() throws Exception {
		firstLaunch("setup complete, you may proceed");
		// The last progress value the dialog showed must be complete.
		assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
		assertArrayEquals(SONG, Files.readAllBytes(App.song().toPath()));
	}

	@Test
	public void noDownloadWhenTheSongIsThere() throws Exception {
		App.launch();
		assertNull(ShadowDialog.getLatestDialog());
		// The pre-made file keeps length 0, showing that launch neither downloaded nor overwrote
		// it.
		assertEquals(0, App.song().length());
	}

	@Test
	public void failedDownloadIsToldAndTheStreamStillPlays() throws Exception {
		// With the server stopped before launch, the connection fails and the failure toast is
		// expected.
		server.stop(0);
		ActivityController<? extends Activity> controller = firstLaunch("download failed");
		// A failed download must leave no partial file behind.
		assertFalse(App.song().exists());
		SriLaxmi app = (SriLaxmi) controller.get();
		MediaPlayer player = App.player(app);
		// As on a device, a method used in a wrong state puts the player in its error state.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// Lets the stream prepare, so the clicks below act on a prepared player.
		App.idle(App.PREPARE_MS);
		View play = app.findViewById(R.id.ButtonPlayStop);
		play.performClick();
		play.performClick();
		// Play, pause, then a full stop and restart of the activity; the third click must still
		// start playback.
		controller.pause().stop().restart().resume();
		play.performClick();
		assertTrue(player.isPlaying());
		// A call rings, the app is closed, the call ends: the closed app's player is gone, not resumed.
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
		controller.pause().stop().destroy();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
