package app.input;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * <p>Handles touch events, detecting swipes, double taps and long presses.</p>
 */
public class TouchGestureListener implements View.OnTouchListener, Runnable {

	public final SwipeDetector swipeDetector;

    public int pointerCount = 0;
	public float downX = 0.0F;
    public float downY = 0.0F;
    public float moveX = 0.0F;
    public float moveY = 0.0F;
	public final Handler handler;
	public final GestureDetector gestureDetector;

	/**
	 * <p>Construct a new touch gesture listener with the current Context.</p>
	 * @param context The current Context
	 */
	public TouchGestureListener(Context context) {
        // The handler is bound to the main looper, so run() and the long-press callback fire on
        // the UI thread.
        this.handler = new Handler(context.getMainLooper());
		this.swipeDetector = new SwipeDetector();
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener());
	}

    public int getPointerCount() {
		return pointerCount;
	}

    public void cancelLongPress() {
        handler.removeCallbacks(this);
    }

    /**
	 * <p>Called when the current view detects a touch event.</p>
	 * @param view The view detecting the touch
	 * @param event The actual touch event
	 * @return Whether the event was handled or not
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
        // ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN matches whichever
        // finger lands.
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
        
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	// The count is reset only on the next ACTION_DOWN, never on pointer up. A later
	        	// fling therefore reports the highest finger count of the gesture.
	        	this.pointerCount = event.getPointerCount();
	        	break;
        	
	        case MotionEvent.ACTION_DOWN:
                this.pointerCount = 1;
                this.downX = event.getRawX();
                this.downY = event.getRawY();

				// Long press is timed here instead of by GestureDetector. run() fires after the
				// system timeout unless the press is cancelled first.
				handler.postDelayed(this, ViewConfiguration.getLongPressTimeout());
        	    break;

	        case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                moveY = event.getRawY();

                // Moving more than 10 raw pixels on either axis cancels the pending long press.
                // For example, a down at x 100 and a move to x 111 gives a difference of 11.
                if (Math.abs(downX - moveX) > 10 || Math.abs(downY - moveY) > 10) {
                    cancelLongPress();
                }

	        	break;
	        	
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
	        	break;
        }

		// Every event still reaches the detector so that double taps and flings are recognised.
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * <p>Inner gesture listener detecting double taps and swipe user inputs.</p>
	 */
	public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			return onDoubleTapped(event);
		}

		@Override
		public void onLongPress(MotionEvent event) {
		    // only for disable long press
		    // all works in OnTouch event
		}

        @Override
		public boolean onFling(MotionEvent firstEvent, MotionEvent lastEvent, float xVelocity, float yVelocity) {
			
			try {

				swipeDetector.setFlingData(firstEvent, lastEvent, xVelocity, yVelocity);

				// Vertical directions are tested first, so a diagonal fling that qualifies both
				// ways is reported as up or down.
				if (swipeDetector.isSwipeDown()) {
					onSwipeDown(pointerCount);
				} else if (swipeDetector.isSwipeUp()) {
					onSwipeUp(pointerCount);
				} else if (swipeDetector.isSwipeLeft()) {
					onSwipeLeft(pointerCount);
				} else if (swipeDetector.isSwipeRight()) {
					onSwipeRight(pointerCount);
				} else {
					return false;
				}

				return true;
				
			} catch (Exception e) {
	            // ignored
			}
			
			return true;
			
		}
	}

	@Override
	public void run() {
		onLongPressed(pointerCount);
	}

	public boolean onDoubleTapped(MotionEvent event) {
		throw null;
	}

	public void onSwipeDown(int pointerCount) { 
		throw null;
	}

	public void onSwipeUp(int pointerCount) {
		throw null;
	}

	public void onSwipeLeft(int pointerCount) {
		throw null;
	}

	public void onSwipeRight(int pointerCount) {
		throw null;
	}

    public void onLongPressed(int pointerCount) {
        throw null;
    }
}
