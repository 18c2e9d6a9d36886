/*
 * Loops the song stream in a background service. A start intent carrying START_PLAY builds one
 * MediaPlayer, prepares it asynchronously and starts it from the prepared callback. Later starts
 * leave an existing player alone, and destroying the service releases it.
 */
package com.valvabex.nadedubarayya;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays the song stream in a loop, in the background, from the start with START_PLAY until it is stopped.
 */
public class MyMediaPlayerService extends Service {
	public static final String START_PLAY = "start_play";

	/**
	 * Package-private, so BackgroundPlayTest reads it directly. It is null until a START_PLAY
	 * start and again after onDestroy.
	 */
	MediaPlayer mediaPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeated or redelivered start does nothing while a player exists, so the song never
		// plays twice at once.
		if (mediaPlayer == null && intent != null && intent.getBooleanExtra(START_PLAY, false)) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setLooping(true);
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
				}
			});
			try {
				mediaPlayer.setDataSource(SriLaxmi.mp3_song);
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				// If the stream cannot be set, the service stops, and onDestroy then releases the
				// half-built player.
				stopSelf();
			}
		}
		// If the process is killed, the system restarts the service with the last intent, so
		// START_PLAY is still there.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
}
