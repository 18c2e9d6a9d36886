/*
 * Drives the main SriLaxmi screen through Robolectric. The tests cover the launch layout and ad
 * placement, the no-network dialog, play and pause with the time label, and refusing play while
 * the background service runs. They also cover repeat, seeking by touch, the loop counter, pausing
 * and resuming around phone calls, and rebuilding the player after the activity comes back. The
 * last two cover swipe and double-tap page turns and the options menu's share, more-apps and
 * request actions. Most tests launch with the song file present, so no download starts, and move
 * the player only by advancing the main looper's clock.
 */
package com.valvabex.nadedubarayya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SriLaxmiTest {
	private static String text(SriLaxmi app, int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsTheScreenAndPreparesTheSong() throws Exception {
		SriLaxmi app = App.launch();
		RelativeLayout layout = (RelativeLayout) app.findViewById(R.id.relativelayout);
		// The ad banner must be the last child added to the layout and pinned to its top.
		View ad = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(ad instanceof AdView);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
		assertTrue(((AnimationDrawable) ((ImageView) app.findViewById(R.id.ImageView02)).getBackground()).isRunning());
		assertEquals("Count: 0", text(app, R.id.count));
		assertTrue(app.findViewById(R.id.ButtonPlayStop).isClickable());
		// 04:05 comes from SONG_MS: 245300 ms is 245 s, or 4 min 5 s, with the 0.3 s dropped.
		assertEquals("00:00/04:05", text(app, R.id.duraionseek));
		// Robolectric reports an active network by default, so launch shows no alert.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void startWithoutNetworkAsksForItAndCannotBeCancelled() throws Exception {
		ActivityController<?> controller = App.controller(true);
		// The network must be off before setup, because the check runs during launch.
		shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		controller.setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Not cancelable means back or a tap outside cannot dismiss the dialog.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void playShowsProgressAndPauseStops() throws Exception {
		SriLaxmi app = App.launch();
		app.findViewById(R.id.ButtonPlayStop).performClick();
		assertEquals(app.getString(R.string.pause_str), text(app, R.id.ButtonPlayStop));
		// Advancing 3000 ms moves the shadow player 3000 ms, shown as 00:03 on the label and as
		// progress 3000 on the bar, so the bar counts milliseconds.
		App.idle(3000);
		assertTrue(App.player(app).isPlaying());
		assertEquals("00:03/04:05", text(app, R.id.duraionseek));
		assertEquals(3000, ((SeekBar) app.findViewById(R.id.SeekBar01)).getProgress());
		app.findViewById(R.id.ButtonPlayStop).performClick();
		assertEquals(app.getString(R.string.play_str), text(app, R.id.ButtonPlayStop));
		assertFalse(App.player(app).isPlaying());
	}

	@Test
	public void playIsRefusedWhileTheBackgroundServiceRuns() throws Exception {
		SriLaxmi app = App.launch();
		// Reported only after launch, so the click's own check is what must see the service.
		App.reportServiceRunning(app);
		app.findViewById(R.id.ButtonPlayStop).performClick();
		assertEquals("background play is active , please press ON/OFF button", ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.play_str), text(app, R.id.ButtonPlayStop));
		assertFalse(App.player(app).isPlaying());
	}

	@Test
	public void repeatTurnsLoopingOffAndOn() throws Exception {
		SriLaxmi app = App.launch();
		// Looping is on after launch, so the first click turns it off and the second turns it back
		// on.
		app.findViewById(R.id.repeat).performClick();
		assertEquals(app.getString(R.string.repeat_off), text(app, R.id.repeat));
		assertEquals("repeat mode off", ShadowToast.getTextOfLatestToast());
		assertFalse(App.player(app).isLooping());
		app.findViewById(R.id.repeat).performClick();
		assertEquals(app.getString(R.string.repeat_On), text(app, R.id.repeat));
		assertTrue(App.player(app).isLooping());
	}

	@Test
	public void touchingTheSeekBarMovesThePlayerThere() throws Exception {
		SriLaxmi app = App.launch();
		SeekBar bar = (SeekBar) app.findViewById(R.id.SeekBar01);
		// A touch a quarter of the way along must land past 30000 ms; the exact value depends on
		// the bar's width and padding.
		float x = bar.getWidth() / 4f;
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
			// Idling after each event lets any work the bar posts run before the next touch.
			App.idle(0);
		}
		int progress = bar.getProgress();
		assertTrue(progress > 30000);
		assertEquals(progress, App.player(app).getCurrentPosition());
		// The label is derived from the same progress. For example, 61325 ms gives 61325 / 60000 =
		// 1 minute and 61325 / 1000 % 60 = 1 second, so 01:01/04:05.
		assertEquals(String.format("%02d:%02d/04:05", progress / 60000, progress / 1000 % 60), text(app, R.id.duraionseek));
	}

	@Test
	public void countRisesOnceEachLoop() throws Exception {
		SriLaxmi app = App.launch();
		View play = app.findViewById(R.id.ButtonPlayStop);
		play.performClick();
		app.findViewById(R.id.repeat).performClick();
		// The two repeat clicks leave looping on, as at launch.
		app.findViewById(R.id.repeat).performClick();
		// Seeks to 243800 ms, 1.5 s before the end. Note that the launch text is "Count: 0", while
		// counted values have no space after the colon.
		App.player(app).seekTo(App.SONG_MS - 1500);
		App.idle(1000);
		assertEquals("Count:1", text(app, R.id.count));
		play.performClick();
		// A pause and play in between; then one full song length of clock time must add exactly
		// one more loop.
		play.performClick();
		App.idle(App.SONG_MS);
		assertEquals("Count:2", text(app, R.id.count));
	}

	@Test
	public void callsPauseAndIdleResumesOnlyWhatACallPaused() throws Exception {
		SriLaxmi app = App.launch();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		app.findViewById(R.id.ButtonPlayStop).performClick();
		App.idle(2000);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
		MediaPlayer player = App.player(app);
		assertFalse(player.isPlaying());
		// The position at ringing must be exactly where play resumes, however long the call lasts.
		int kept = player.getCurrentPosition();
		App.idle(5000);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertTrue(player.isPlaying());
		assertEquals(kept, player.getCurrentPosition());
		App.idle(1000);
		assertEquals(app.getString(R.string.pause_str), text(app, R.id.ButtonPlayStop));
		// 2000 ms before the call plus 1000 ms after it gives 00:03; the 5 s during the call do
		// not count.
		assertEquals("00:03/04:05", text(app, R.id.duraionseek));
		// An answered or outgoing call pauses as well.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		assertFalse(player.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// A pause made by hand between calls must survive a later ring and idle, because idle
		// resumes only a pause the call caused.
		player.pause();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertFalse(player.isPlaying());
	}

	@Test
	public void resumeRebuildsThePlayerAtTheKeptPosition() throws Exception {
		ActivityController<?> controller = App.controller(true).setup();
		SriLaxmi app = (SriLaxmi) controller.get();
		App.idle(App.PREPARE_MS);
		app.findViewById(R.id.ButtonPlayStop).performClick();
		App.idle(4000);
		MediaPlayer before = App.player(app);
		controller.pause();
		// Read after pause and before the player is rebuilt, so this is the position resume must
		// restore, about 4000 ms in.
		int kept = before.getCurrentPosition();
		controller.stop().restart().resume();
		// The rebuilt player prepares asynchronously too, so the clock must pass PREPARE_MS before
		// it is checked.
		App.idle(App.PREPARE_MS);
		assertTrue(before != App.player(app));
		assertEquals(kept, App.player(app).getCurrentPosition());
	}

	private static void touch(SriLaxmi app, int action, long time, float x) {
		// The down time is 0 and the event time is given; y stays at 200, so only x moves.
		app.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 200, 0));
	}

	private static void swipe(SriLaxmi app, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		touch(app, MotionEvent.ACTION_DOWN, now, fromX);
		// Events 50 ms apart give the fling a 100 ms span, from which the detector computes its
		// velocity.
		touch(app, MotionEvent.ACTION_MOVE, now + 50, (fromX + toX) / 2);
		touch(app, MotionEvent.ACTION_UP, now + 100, toX);
	}

	@Test
	public void swipesAndDoubleTapTurnThePages() throws Exception {
		SriLaxmi app = App.launch();
		ViewFlipper pages = (ViewFlipper) app.findViewById(R.id.ViewFlipper01);
		// 300 to 255 is a 45 px swipe, which must not turn the page; the 200 px swipe below must.
		swipe(app, 300, 255);
		assertEquals(0, pages.getDisplayedChild());
		swipe(app, 300, 100);
		assertEquals(1, pages.getDisplayedChild());
		TextView kannada = (TextView) app.findViewById(R.id.hindi);
		assertEquals(app.getString(R.string.kannada), kannada.getText().toString());
		// The Kannada page must use the bundled Sampige font.
		assertEquals("fonts/Sampige.ttf", shadowOf(kannada.getTypeface()).getFontDescription().getFamilyName());
		long now = SystemClock.uptimeMillis();
		// Two taps 150 ms apart at one point make a double tap, which must turn to the third page.
		touch(app, MotionEvent.ACTION_DOWN, now, 150);
		touch(app, MotionEvent.ACTION_UP, now + 50, 150);
		touch(app, MotionEvent.ACTION_DOWN, now + 150, 150);
		touch(app, MotionEvent.ACTION_UP, now + 200, 150);
		assertEquals(2, pages.getDisplayedChild());
		assertEquals(app.getString(R.string.english), text(app, R.id.english));
		// A rightward swipe goes back one page.
		swipe(app, 100, 300);
		assertEquals(1, pages.getDisplayedChild());
	}

	@Test
	public void menuRequestsSharesAndOpensMoreApps() throws Exception {
		SriLaxmi app = App.launch();
		RoboMenu menu = new RoboMenu(app);
		app.onCreateOptionsMenu(menu);
		assertEquals(app.getString(R.string.request), menu.findItem(R.id.request).getTitle());
		shadowOf(app).clickMenuItem(R.id.Share);
		// Share goes through a chooser, so the actual send intent sits in the chooser's
		// EXTRA_INTENT.
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.valvabex.nadedubarayya", share.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(app).clickMenuItem(R.id.More);
		// Without the store app installed, More opens an https link; once it is installed, More
		// opens a market link.
		assertEquals("https", shadowOf(app).getNextStartedActivity().getData().getScheme());
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(app.getPackageManager()).installPackage(store);
		shadowOf(app).clickMenuItem(R.id.More);
		assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
		shadowOf(app).clickMenuItem(R.id.request);
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		// With this set, starting an activity that nothing handles throws, and the app must turn
		// that into a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(app).clickMenuItem(R.id.request);
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}
}
