package com.valvabex.nadedubarayya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.ProgressDialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private static final byte[] SONG = new byte[5000];

	private HttpServer server;

	@Before
	public void serveTheSong() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/song.mp3", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, SONG.length);
				OutputStream body = exchange.getResponseBody();
				body.write(SONG);
				body.close();
			}
		});
		server.start();
		SriLaxmi.file_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3";
	}

	@After
	public void stopServing() {
		server.stop(0);
	}

	/** Launches the app with no song file yet and waits until the progress dialog is gone. */
	private static ProgressDialog firstLaunch() throws Exception {
		Activity app = App.controller(false).setup().get();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < 200 && dialog.isShowing(); i++) {
			Thread.sleep(50);
			App.idle(0);
		}
		assertFalse(dialog.isShowing());
		assertFalse(app.isFinishing());
		assertEquals("setup complete, you may proceed", ShadowToast.getTextOfLatestToast());
		return dialog;
	}

	@Test
	public void firstUseDownloadsTheSongWithProgress() throws Exception {
		ProgressDialog dialog = firstLaunch();
		assertEquals(100, dialog.getProgress());
		assertArrayEquals(SONG, Files.readAllBytes(App.song().toPath()));
	}

	@Test
	public void noDownloadWhenTheSongIsThere() throws Exception {
		App.launch();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, App.song().length());
	}

	@Test
	public void failedDownloadLeavesNoFile() throws Exception {
		server.stop(0);
		firstLaunch();
		assertFalse(App.song().exists());
	}
}
