/*
 * Wraps a GestureDetector that reports back to this same object. The owning activity must pass
 * every touch to onTouchEvent. The detector then calls onFling and onDoubleTap, which turn the
 * gesture into a direction code or a double tap for the SimpleGestureListener.
 */
package com.valvabex.nadedubarayya;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches an activity hands on into swipes and double taps for its listener. A fling counts as a swipe
 * when it travels at least SriLaxmi.MIN_DISTANCE pixels, mostly along one axis.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
	public static final int SWIPE_UP = 1;
	public static final int SWIPE_DOWN = 2;
	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;

	public interface SimpleGestureListener {
		void onSwipe(int direction);
		void onDoubleTap();
	}

	private final GestureDetector detector;
	private final SimpleGestureListener listener;

	public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
		this.detector = new GestureDetector(context, this);
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// e1 can be null when the detector missed the down event; with no start point there is no
		// distance to measure.
		if (e1 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// The larger movement picks the axis, and a tie counts as horizontal. For example, dx -200
		// and dy 50 give SWIPE_LEFT when 200 reaches MIN_DISTANCE; a shorter one is ignored.
		if (Math.abs(dx) >= Math.abs(dy)) {
			if (Math.abs(dx) < SriLaxmi.MIN_DISTANCE) {
				return false;
			}
			listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
		} else {
			if (Math.abs(dy) < SriLaxmi.MIN_DISTANCE) {
				return false;
			}
			// Screen y grows downward, so a negative dy is an upward swipe.
			listener.onSwipe(dy < 0 ? SWIPE_UP : SWIPE_DOWN);
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return true;
	}
}
