/*
 * Plays one song in a loop with a MediaPlayer fed from the mp3_song address, under a banner ad,
 * and lets the user flip between lyric and timer pages by swiping or double tapping. onCreate
 * wires the views, the call listener and the background-play toggle, then initViews builds the
 * player; onPrepared later seeks to pausedTime, which onPause saved. The play button's label
 * doubles as the play or pause state, and startPlayProgressUpdater keeps the seek bar, time labels
 * and loop count moving while sound plays. On the first connected launch,
 * DownloadMusicfromInternet copies the song to external storage, and the existence of that file
 * decides what onStop and onResume do.
 */
package com.valvabex.nadedubarayya;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class SriLaxmi extends Activity implements SimpleGestureFilter.SimpleGestureListener  {
	static final int MIN_DISTANCE = 50;
	/**
	 * Position in ms saved when a call pauses the song, used to seek back once the call ends.
	 */
	int pos = 0;
	ImageView img1;
	ViewFlipper viewFlipper;
	/**
	 * Loops counted by the progress tick and shown on countButton; it is not reset while the
	 * activity lives.
	 */
	int count = 0;
	TextView duration;
	TextView durationseek;
	/**
	 * Position in ms saved by onPause; each onPrepared seeks here, so a rebuilt player resumes
	 * where the old one paused. It is 0 before the first pause.
	 */
	int pausedTime = 0;
	/**
	 * Set only when a call paused a player that was playing, so the end of a call does not start a
	 * song the user had paused.
	 */
	boolean pausedForCall=false;
	/**
	 * Mirror of the background-play toggle, kept by its click handler and set in onCreate when the
	 * service is already running.
	 */
	boolean istgChecked=false;

	private SimpleGestureFilter detector;
	private Button buttonPlayStop;
	private Button buttonNotification;
	private Button buttonRepeat;
	private Button countButton;
	private SeekBar seekBar;
	private MediaPlayer mediaPlayer;
	private PhoneStateListener phoneStateListener;

	/**
	 * Dialog id handed to showDialog and dismissDialog; onCreateDialog builds the progress dialog
	 * only for this id.
	 */
	public static final int progress_bar_type = 0; 



	/**
	 * Address the download task fetches; the bytes are written to the external storage path joined
	 * with file_name.
	 */
	static String file_url="https://drive.google.com/uc?export=download&id=FILE_ID";
	/**
	 * Path under external storage; whether this file exists gates the first-use download, the stop
	 * in onStop and the player rebuild in onResume.
	 */
	private static String file_name = "/BhaktiSongsMp3/SMG_NadeduBarayya_A1.mp3";

	/**
	 * Data source of every player this activity builds, in initViews and in onResume.
	 */
	static String mp3_song ="http://media.example/BhaktiMp3/nadedu_barayya.mp3";
	private ProgressDialog prgDialog;
	//AdMob
	private AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Passing the same bits as value and mask sets exactly these three flags: the screen turns
		// on, the window shows over the lock screen and stays awake while visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	

		setContentView(R.layout.activity_ganeshmain);
		// Create an ad.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativelayout);
		layout.addView(adView);

		// Align the ad to the top of the layout
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		adView.setLayoutParams(params);

		// Start loading the ad.
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);
		// Hardware volume keys change the music stream, the one the player uses, while this
		// activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC); 
		
		// With no connected network the dialog cannot be dismissed; Exit ends the process. The
		// rest of onCreate still runs behind the dialog.
		if(!isConnectingToInternet()){
			AlertDialog.Builder alertbox = new AlertDialog.Builder(SriLaxmi.this);
			alertbox.setMessage("Enable Internet connection for first use and relaunch application!")			
			.setCancelable(false)
			.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int id){
			    	// Ends the whole process, not just this activity.
			    	System.exit(0); 
			    }
			});
			AlertDialog alert = alertbox.create();
			alert.show();

		}
		Animation in;
		Animation out;
		in = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		out = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);

		viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper01); 
		viewFlipper.setInAnimation(in);
		viewFlipper.setOutAnimation(out);

		img1= (ImageView)findViewById(R.id.ImageView02);  
		// The drawable must be an AnimationDrawable, because the next statement casts the
		// background to that type.
		img1.setBackgroundResource(R.drawable.progress_animation1); 

		AnimationDrawable frameAnimation1 = (AnimationDrawable)  
				img1.getBackground();  
		frameAnimation1.start();  


		// Detect touched area
		detector = new SimpleGestureFilter(this,this);


		countButton	 =(Button) findViewById(R.id.count);
		countButton.setText("Count: " + this.count);
		Toast.makeText(this, "double tap on screen for next screen "+isConnectingToInternet(), Toast.LENGTH_LONG).show();
		final ToggleButton tg = (ToggleButton)this.findViewById(R.id.toggleButton1);
		
		// check service is running 
		if(isMyServiceRunning(MyMediaPlayerService.class))
		{
			// Shows the toggle as on when the service was started earlier, for example by a
			// previous visit to this screen.
			tg.setChecked(true);
			this.istgChecked=true;
		}
		
		
		tg.setOnClickListener(new View.OnClickListener() {

		    public void onClick(View v) {
		        // ToggleButton flips its own checked state before onClick runs, so the handler
		        // branches on istgChecked instead of tg.isChecked().
		        if (!istgChecked) {
		        	// The service starts only while the in-app player is silent; otherwise the
		        	// toggle is forced back to off and istgChecked stays false.
		        	if(!mediaPlayer.isPlaying()){
		                //turn on
		        		istgChecked=true;
		        		Toast.makeText(SriLaxmi.this,"Playing song in back ground, You may close the app",Toast.LENGTH_LONG).show();
						Intent myService = new Intent(SriLaxmi.this, MyMediaPlayerService.class);
						// The START_PLAY extra set to true is what the service receives with the
						// start request.
						myService.putExtra(MyMediaPlayerService.START_PLAY, true);
						startService(myService);
		        	}else
		        	{
		        		
		        		Toast.makeText(SriLaxmi.this,"background play cannot be activated, please pause the song",Toast.LENGTH_LONG).show();
		        		istgChecked=false;
		        		tg.setChecked(false);
		        	}
		        	
		        } 
		        else {
		            //turn off
		        	istgChecked=false;
		        	Toast.makeText(SriLaxmi.this,"stopped",Toast.LENGTH_LONG).show();

		        	Intent myService = new Intent(SriLaxmi.this, MyMediaPlayerService.class);
					// Turning the toggle off stops the service; the in-app player is left as it
					// was.
					stopService(myService);
		         }

		    }
		});
		

		phoneStateListener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				// Ringing and off-hook both save the position and set pausedForCall; idle resumes only when
				// pausedForCall is set.
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					//Incoming call: Pause music
					if (mediaPlayer != null) {
						if(mediaPlayer.isPlaying()){
							pos =   mediaPlayer.getCurrentPosition();
							//pause 
							pausedForCall = true;
							mediaPlayer.pause();
						}
					}
				} else if(state == TelephonyManager.CALL_STATE_IDLE) {
					//Not in call: Play music
					if(pausedForCall){
						pausedForCall = false;
						mediaPlayer.seekTo(pos);
						mediaPlayer.start();
						// The pause stopped the updater and set the Play label; both follow the song again.
						buttonPlayStop.setText(getString(R.string.pause_str));
						startPlayProgressUpdater();
					}
				} else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
					//A call is dialing, active or on hold
					if (mediaPlayer != null) {
						if(mediaPlayer.isPlaying()){
							pos =   mediaPlayer.getCurrentPosition();
							//pause 
							pausedForCall = true;
							mediaPlayer.pause();
						}
					}
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if(mgr != null) {
			// Registers for call state changes; onDestroy unregisters with LISTEN_NONE so calls no
			// longer reach a released player.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		buttonNotification = (Button) this.findViewById(R.id.notification);
		buttonNotification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the notification list screen on top of this one.
				Intent i = new Intent(SriLaxmi.this, Notification_List.class);
				startActivity(i);
			}


		});
	
		// initialize views and media player
		initViews();
		duration =(TextView) findViewById(R.id.duration);
		durationseek= (TextView)findViewById(R.id.duraionseek);
		// Subscribes this install to the "news" messaging topic.
		FirebaseMessaging.getInstance().subscribeToTopic("news");
		System.out.println("Subscribed to news topic Firebug Dev");
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		// Only whether a token exists is printed, not the token itself.
		System.out.println("token received: " + (refreshedToken != null));
		// First use: fetch the song once a network is there.
		if(isConnectingToInternet() && !new File(Environment.getExternalStorageDirectory().getPath() + file_name).exists()){
			new DownloadMusicfromInternet().execute(file_url);
		}
	}

/**
 * Scans every running service (Integer.MAX_VALUE asks for all of them) and matches on the full
 * class name; returns false when none match.
 */
private boolean isMyServiceRunning(Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.getName().equals(service.service.getClassName())) {
            return true;
        }
    }
    return false;
}

/**
 * Builds a fresh player, attaches the play, repeat and seek bar listeners and starts async
 * preparation; called from onCreate and again after the download finishes.
 */
private void initViews() {
		{
			buttonPlayStop = (Button) this.findViewById(R.id.ButtonPlayStop);
			buttonRepeat=(Button) this.findViewById(R.id.repeat);

			buttonPlayStop.setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							buttonClick();
						}
					});
			buttonRepeat.setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							buttonrepeat();

						}
					});
			// Initialize objects
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			// Play stays unclickable until onPrepared, because starting a player that is still
			// preparing raises IllegalStateException.
			buttonPlayStop.setClickable(false);
			try {
				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						Toast.makeText(SriLaxmi.this, "Media Player prepare", Toast.LENGTH_LONG).show();
						buttonPlayStop.setClickable(true);
						// Looping and the seek to pausedTime are applied once the player is
						// prepared, so a rebuilt player continues from the last pause.
						mediaPlayer.setLooping(true);
						mediaPlayer.seekTo(pausedTime);
						// The seek bar works in milliseconds, so its progress can be passed
						// straight to seekTo.
						seekBar.setMax(mediaPlayer.getDuration());
						duration.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+ getTimeString(mediaPlayer.getDuration()));
						durationseek.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+ getTimeString(mediaPlayer.getDuration()));
					}
				});
				mediaPlayer.setDataSource(mp3_song);
				// Preparation runs in the background; onPrepared reports completion, and any
				// failure before that lands in the catches below as a toast.
				mediaPlayer.prepareAsync();

			}
			catch (IllegalArgumentException e1) {
				Toast.makeText(SriLaxmi.this, "You might not set the URI correctly!",Toast.LENGTH_LONG).show();
			} catch (SecurityException e1) {
				Toast.makeText(SriLaxmi.this, "URI cannot be accessed, permissed needed",Toast.LENGTH_LONG).show();

			} catch (IllegalStateException e1) {
				Toast.makeText(SriLaxmi.this, "Media Player is not in correct state",Toast.LENGTH_LONG).show();
			} 
			catch (IOException e1) {
				Toast.makeText(SriLaxmi.this, "The song cannot be opened",Toast.LENGTH_LONG).show();
			}

			// Label and looping start out matching, since buttonrepeat decides the next mode by
			// comparing this label text.
			buttonRepeat.setText(getString(R.string.repeat_On));
			mediaPlayer.setLooping(true);
			seekBar = (SeekBar)findViewById(R.id.SeekBar01);
			seekBar.setMax(mediaPlayer.getDuration());

			// Each touch event seeks. The listener runs before the SeekBar handles the event, so
			// it reads the progress left by the previous event; returning false lets the SeekBar
			// then move its thumb.
			seekBar.setOnTouchListener(new OnTouchListener() { 
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					seekChange(v);
					
					
					final SeekBar sb = (SeekBar) v;
					mediaPlayer.seekTo(sb.getProgress());
					duration.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+getTimeString(mediaPlayer.getDuration()));
					durationseek.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+ getTimeString(mediaPlayer.getDuration()));

					return false;
				}
			});
		}

	}
	/**
	 * Handler on the main thread that carries the one-second progress ticks; onDestroy clears it.
	 */
	private final Handler handler = new Handler();
	/**
	 * While playing, this reposts itself every 1000 ms and each tick refreshes the seek bar and
	 * time labels; once playback stops it pauses and resets the button label. A tick still pending
	 * is dropped first, so only one chain runs.
	 */
	public void startPlayProgressUpdater() {
		handler.removeCallbacksAndMessages(null);
		// Syncs the thumb with playback on every call, including the final call after playback has
		// stopped.
		seekBar.setProgress(mediaPlayer.getCurrentPosition());

		if (mediaPlayer.isPlaying()) {
			Runnable progressTick = new Runnable() {
				public void run() {
					// Calling the updater again first posts the next tick, or, if sound has
					// stopped, pauses and sets the Play label, so the chain ends by itself.
					startPlayProgressUpdater();
					duration.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+ getTimeString(mediaPlayer.getDuration()));
					durationseek.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+ getTimeString(mediaPlayer.getDuration()));
					// One 1000 ms tick lands in the last second of each loop. Example: a 245300 ms
					// song counts at a position of 244300 to 245299 ms; a song that has ended is no
					// longer playing and is not counted again.
					if(mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() + 1000 >= mediaPlayer.getDuration()){
						count++;
						countButton.setText("Count:" + count);
						// The button background follows the repeat mode at the end of a loop: with
						// looping on the song keeps going, so Pause stays shown.
						if(mediaPlayer.isLooping()) 
						{ 
							buttonPlayStop.setBackgroundResource(R.drawable.pause);
						}
						else
						{
							buttonPlayStop.setBackgroundResource(R.drawable.play);  
						}	
					}

				}
			};
			handler.postDelayed(progressTick,1000);
		}else{
			// Reached when a tick or a direct call finds the player silent; the label goes back to
			// Play so the next buttonClick starts again.
			mediaPlayer.pause();
			
			buttonPlayStop.setText(getString(R.string.play_str));
		}
	}


	/**
	 * Seeks to the bar's progress only while sound plays; the touch listener then seeks again in
	 * any case.
	 */
	private void seekChange(View v){
		if(mediaPlayer.isPlaying()){
			SeekBar sb = (SeekBar)v;
			mediaPlayer.seekTo(sb.getProgress());
		}

	}
	/**
	 * Toggles playback by reading the button's label: Play text starts the player and the updater,
	 * any other text pauses.
	 */
	private void buttonClick(){
		
		
		
		// While the background service runs, this button refuses to play and resets itself to
		// Play, so that only the service sounds.
		if(isMyServiceRunning(MyMediaPlayerService.class)){
			Toast.makeText(this,"background play is active , please press ON/OFF button",Toast.LENGTH_LONG).show();

			buttonPlayStop.setBackgroundResource(R.drawable.play);
			buttonPlayStop.setText(getString(R.string.play_str));
		}
		else
		{
		
		if( getString(R.string.play_str).equals(buttonPlayStop.getText().toString()))
		{
			buttonPlayStop.setText(getString(R.string.pause_str));
			try {
				buttonPlayStop.setBackgroundResource(R.drawable.pause);
				mediaPlayer.start();
				startPlayProgressUpdater();    	
			} 
			catch (IllegalStateException e) {
				// A start on a player that is not prepared throws IllegalStateException; the
				// player is then paused and no tick chain begins.
				mediaPlayer.pause();
			}
		}
		else{
			
			buttonPlayStop.setBackgroundResource(R.drawable.play);
			buttonPlayStop.setText(getString(R.string.play_str));
			mediaPlayer.pause();

		}
		
		}
	}
	private void buttonrepeat(){

		// The label holds the current mode: Off text switches looping on, any other text switches
		// it off.
		if( getString(R.string.repeat_off).equals(buttonRepeat.getText().toString()))
		{

			buttonRepeat.setText(getString(R.string.repeat_On));
			Toast.makeText(this, "repeat mode on", Toast.LENGTH_SHORT).show();
			buttonRepeat.setBackgroundResource(R.drawable.repeatnormal);
			try {
				mediaPlayer.setLooping(true);
				// Restarts the tick chain so the seek bar and labels follow the song again, or
				// relabels Play if it is silent.
				startPlayProgressUpdater();    	

			} 
			catch (IllegalStateException e) {
				mediaPlayer.pause();
			}
		}
		else 
		{
			buttonRepeat.setBackgroundResource(R.drawable.repeatpressed);
			buttonRepeat.setText(getString(R.string.repeat_off));	
			Toast.makeText(this, "repeat mode off", Toast.LENGTH_SHORT).show();
			// With looping off the song ends at its last frame; the next tick finds it silent and
			// resets the play button.
			mediaPlayer.setLooping(false); 
		}
	}
	@Override

	public boolean dispatchTouchEvent(MotionEvent me){
		// Call onTouchEvent of SimpleGestureFilter class
		this.detector.onTouchEvent(me);  
		// The detector sees every touch first, then normal dispatch goes on, so gestures made over
		// buttons still flip pages.
		return super.dispatchTouchEvent(me);
	}
	@Override
	public void onSwipe(int direction) {

		switch (direction) {
		

		// A left swipe moves forward a page and a right swipe moves back; all other directions are ignored.
		case SimpleGestureFilter.SWIPE_LEFT :

			viewFlipper.showNext();
			// Child 1 holds the Kannada lyrics, child 2 the English lyrics and child 3 the timer;
			// child 0 needs no setup. showNext wraps from the last child back to 0.
			switch(viewFlipper.getDisplayedChild())
			{
			case 1:
			{
				// The font is loaded from assets each time the page is shown.
				Typeface kanFont2 = Typeface.createFromAsset(getAssets(), "fonts/Sampige.ttf"); 
				TextView Kan=(TextView) findViewById(R.id.hindi);
				setLyrics(Kan,getResources().getString(R.string.kannada),kanFont2);

				break;
			}
			case 2:
			{
				Typeface kanFont1 = Typeface.createFromAsset(getAssets(), "fonts/Sampige.ttf");
				TextView Eng=(TextView) findViewById(R.id.english);
				setLyrics(Eng,getResources().getString(R.string.english),kanFont1);
				break;
			}
			case 3:
			{
				duration =(TextView) findViewById(R.id.duration);
				duration.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+getTimeString(mediaPlayer.getDuration()));
				
				break;
			}
			}
			break;

		case SimpleGestureFilter.SWIPE_RIGHT :
			// showPrevious wraps from child 0 to the last child, which then gets the same setup as
			// after a forward move.
			viewFlipper.showPrevious();


			switch(viewFlipper.getDisplayedChild())
			{
			case 1:
			{
				Typeface kanFont2 = Typeface.createFromAsset(getAssets(), "fonts/Sampige.ttf"); 
				TextView Kan=(TextView) findViewById(R.id.hindi);
				setLyrics(Kan,getResources().getString(R.string.kannada),kanFont2);


				break;
			}
			case 2:
			{
				Typeface kanFont1 = Typeface.createFromAsset(getAssets(), "fonts/Sampige.ttf");
				TextView Eng=(TextView) findViewById(R.id.english);
				setLyrics(Eng,getResources().getString(R.string.english),kanFont1);


				break;
			}
			case 3:
			{
				duration =(TextView) findViewById(R.id.duration);
				duration.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+getTimeString(mediaPlayer.getDuration()));

				break;
			}
			}	
			break;
		}
	}
	@Override
	public void onDoubleTap() 
	{

		// Advances one page like a left swipe and runs the same per-page setup.
		viewFlipper.showNext();


		switch(viewFlipper.getDisplayedChild())
		{
		case 1:
		{
			Typeface kanFont2 = Typeface.createFromAsset(getAssets(), "fonts/Sampige.ttf"); 
			TextView Kan=(TextView) findViewById(R.id.hindi);
			setLyrics(Kan,getResources().getString(R.string.kannada),kanFont2);
			break;
		}
		case 2:
		{
			Typeface kanFont1 = Typeface.createFromAsset(getAssets(), "fonts/Sampige.ttf");
			TextView Eng=(TextView) findViewById(R.id.english);
			setLyrics(Eng,getResources().getString(R.string.english),kanFont1);


			break;
		}
		case 3:
		{
			duration =(TextView) findViewById(R.id.duration);
			duration.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+getTimeString(mediaPlayer.getDuration()));
		
			break;
		}
		}
	}

	@Override
	public void onStop(){
		super.onStop();
		// A stopped player cannot start again without being prepared, and onResume builds a new one
		// only when the local file exists, so only then is this one stopped.
		if(new File(Environment.getExternalStorageDirectory().getPath() + file_name).exists()){
			// Stops the current player; it cannot start again until onResume releases it and
			// prepares a new one.
			mediaPlayer.stop();
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Calls and pending ticks no longer reach the player, which is released.
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if(mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		handler.removeCallbacksAndMessages(null);
		mediaPlayer.release();
	}
	@Override
	public void onPause(){
		super.onPause();
		// Pauses and records the position, which the next onPrepared seeks to.
		mediaPlayer.pause();
		pausedTime = mediaPlayer.getCurrentPosition();
	}

	@Override
	public void onResume(){
		super.onResume();
		File file = new File(Environment.getExternalStorageDirectory().getPath() + file_name);
		// With no local file the existing player is kept as it was, paused by onPause.
		if( file.exists()){

			// The old player is released before the field takes a new one; the listeners from
			// initViews read the field, so they drive the new player.
			mediaPlayer.release();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			// Looping starts off here and is switched on in onPrepared, regardless of the repeat
			// button's label.
			mediaPlayer.setLooping(false);
			try {
				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						Toast.makeText(SriLaxmi.this, "Media Player prepared", Toast.LENGTH_LONG).show();
						buttonPlayStop.setClickable(true);
						seekBar.setMax(mediaPlayer.getDuration());
						mediaPlayer.setLooping(true); 
						mediaPlayer.seekTo(pausedTime);
						duration.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+ getTimeString(mediaPlayer.getDuration()));
						durationseek.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+ getTimeString(mediaPlayer.getDuration()));
					}
				});
				mediaPlayer.setDataSource(mp3_song);
				mediaPlayer.prepareAsync();

			}
			catch (IllegalArgumentException e1) {
				Toast.makeText(SriLaxmi.this, "You might not set the URI correctly!",Toast.LENGTH_LONG).show();
			} catch (SecurityException e1) {
				Toast.makeText(SriLaxmi.this, "URI cannot be accessed, permissed needed",Toast.LENGTH_LONG).show();

			} catch (IllegalStateException e1) {
				Toast.makeText(SriLaxmi.this, "Media Player is not in correct state",Toast.LENGTH_LONG).show();
			} 
			catch (IOException e1) {
				Toast.makeText(SriLaxmi.this, "The song cannot be opened",Toast.LENGTH_LONG).show();
			}

			// The new player is not playing, so the label and icon return to Play to match
			// buttonClick's state test.
			buttonPlayStop.setText(getString(R.string.play_str));
			buttonPlayStop.setBackgroundResource(R.drawable.play);
			duration.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+ getTimeString(mediaPlayer.getDuration()));	
			durationseek.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+ getTimeString(mediaPlayer.getDuration()));
		}
	}
	/**
	 * Formats milliseconds as mm:ss, dropping whole hours. Example: 245300 ms gives 245300 / 60000
	 * = 4 minutes and 5300 / 1000 = 5 seconds, so "04:05"; 3725000 ms (one hour, two minutes, five
	 * seconds) gives "02:05".
	 */
	private String getTimeString(long millis) { 
		StringBuffer buf = new StringBuffer();
		int minutes = (int) ( ( (millis) % (1000*60*60) ) / (1000*60) );
		int seconds = (int) ( (((millis) % (1000*60*60)) % (1000*60) ) / 1000 );
		buf.append(String.format("%02d", minutes))  .append(":").append(String.format("%02d", seconds));

		return buf.toString();
	}
	/**
	 * Applies font and text, and makes the view scroll so long lyrics can be read inside a fixed
	 * page.
	 */
	public void setLyrics(TextView tv, String lyrics, Typeface font) {

		tv.setTypeface(font);
		tv.setText(lyrics);
		tv.setMovementMethod(new ScrollingMovementMethod());
	};
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ganeshmain, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.request:
		{
			// Opens a chooser of mail apps with a prefilled request; if no app can handle it, a
			// toast says so.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"requests@mail.example"});
			i.putExtra(Intent.EXTRA_SUBJECT, "I Need New App");
			i.putExtra(Intent.EXTRA_TEXT   , " Hi Sir/Madam \n\n Please Send me  <This> God Aarati or Song Android App \n\n Reagrds\n <Your Name>");
			try {
				startActivity(Intent.createChooser(i, "Send mail..."));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.Share:
		{
			// Shares a store link built from this app's package name as plain text.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			share.putExtra(Intent.EXTRA_SUBJECT, "Check this cool App");
			share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
			startActivity(Intent.createChooser(share, "Share link!"));
			break;
		}
		case R.id.More:
		{	
			// Starts with a web search link and switches to the market scheme only when the store
			// app's package is installed; any lookup failure keeps the web link.
			String url = "https://play.google.com/store/search?q=SampleDeveloper&c=apps";
			try {
				// Check whether Google Play store is installed or not:
				this.getPackageManager().getPackageInfo("com.android.vending", 0);

				url = "market://search?q=SampleDeveloper";
			} catch ( Exception e ) {
			}

			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  
					Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET); 
			startActivity(intent); 
			break;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	/**
	 * True when any network reports CONNECTED; a missing service or missing network list returns
	 * false.
	 */
	public boolean isConnectingToInternet(){
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) 
		{
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) 
				for (int i = 0; i < info.length; i++) 
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}

		}
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id falls through to the platform's default.
		if (id != progress_bar_type) {
			return super.onCreateDialog(id);
		}
		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("Downloading the song...");
		prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		prgDialog.setMax(100);
		// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
		prgDialog.setCancelable(false);
		return prgDialog;
	}

	/**
	 * Downloads the song once: onPreExecute shows the progress dialog on the main thread,
	 * doInBackground copies bytes on a worker thread and publishes percent strings, and
	 * onPostExecute closes the dialog and rebuilds the player.
	 */
	class DownloadMusicfromInternet extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_type);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				// This connection supplies the content length for the percentages; the bytes are
				// read from a second stream opened by url.openStream.
				conection.connect();
				// this will be useful so that you can show a tipical 0-100% progress bar
				int lenghtOfFile = conection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream(), 10240);

				// Creates the folder under external storage so the output file can be opened.
				new File(Environment.getExternalStorageDirectory().getPath() + file_name).getParentFile().mkdirs();
				OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + file_name);

				byte data[] = new byte[1024];

				long total = 0;

				// Up to 1024 bytes per read; each read publishes total*100/length. Example: 500000
				// of 2000000 bytes gives "25".
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress(""+(int)((total*100)/lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();


				// closing streams
				output.close();
				input.close();
				// Returning the address marks success; any exception skips to the null return, and
				// onPostExecute picks its toast from that.
				return f_url[0];

			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
			}

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			prgDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			dismissDialog(progress_bar_type);
			// The toast depends on the result alone; the player is rebuilt in both cases.
			Toast.makeText(SriLaxmi.this, file_url != null ? "setup complete, you may proceed" : "download failed", Toast.LENGTH_LONG).show();
			// initViews replaces mediaPlayer, released here, with a new instance and attaches the
			// button and seek bar listeners again.
			mediaPlayer.release();
			initViews();
			// The labels are looked up again and then show the new, still-preparing player's time.
			duration =(TextView) findViewById(R.id.duration);
			duration.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+getTimeString(mediaPlayer.getDuration()));
			durationseek= (TextView)findViewById(R.id.duraionseek);
			durationseek.setText(getTimeString(mediaPlayer.getCurrentPosition()) + "/"+ getTimeString(mediaPlayer.getDuration()));

		}

	}



}
