/*
 * Classifies a fling as an up, down, left or right swipe. setFlingData stores the fling's first
 * and last events and its velocities, and each isSwipe method asks SwipeThresholds whether the
 * displacement along its axis, taken in that direction, and the absolute axis velocity both
 * strictly exceed the minimums.
 */
package app.input;

import android.view.MotionEvent;

/**
 * <p>Detects user touch input swipes.</p>
 */
public class SwipeDetector {

	public static class SwipeThresholds {

		/**
		 * Both limits are compared with a strict greater-than: distance is in event coordinate
		 * units and velocity is checked by absolute value.
		 */
		public int minDistance = 120;
		public int minVelocity = 200;

		/**
		 * Screen y grows downward, so a down swipe needs the last y minus the first y to exceed
		 * minDistance. For example, 500 - 300 = 200 > 120.
		 */
		public boolean isDownSwipe(final MotionEvent firstEvent, final MotionEvent lastEvent, final float yVelocity) {
			return isSwipe(lastEvent.getY(), firstEvent.getY(), yVelocity);
		}

		/**
		 * A left swipe needs the first x minus the last x to exceed minDistance, since x shrinks
		 * as the finger moves left.
		 */
		public boolean isLeftSwipe(final MotionEvent firstEvent, final MotionEvent lastEvent, final float xVelocity) {
			return isSwipe(firstEvent.getX(), lastEvent.getX(), xVelocity);
		}

		public boolean isRightSwipe(final MotionEvent firstEvent, final MotionEvent lastEvent, final float xVelocity) {
			return isSwipe(lastEvent.getX(), firstEvent.getX(), xVelocity);
		}

		/**
		 * The argument order sets the direction: only distance1 - distance2 is tested, never its
		 * absolute value. The velocity sign is ignored.
		 */
		public final boolean isSwipe(final float distance1, final float distance2, final float velocity) {
			return (exceedsDistance(distance1, distance2) && 
					exceedsVelocity(velocity));
		}

		public final boolean exceedsDistance(final float distance1, final float distance2) {
			return ((distance1 - distance2) > this.minDistance);
		}

		public final boolean exceedsVelocity(final float velocity) {
			return Math.abs(velocity) > this.minVelocity;
		}

		public boolean isUpSwipe(final MotionEvent firstEvent, final MotionEvent lastEvent, final float yVelocity) {
			return isSwipe(firstEvent.getY(), lastEvent.getY(), yVelocity);
		}
	}

	/**
	 * These are filled by setFlingData and read by the isSwipe methods, so setFlingData must be
	 * called first. With null events, the getX and getY calls throw a NullPointerException.
	 */
	public float velocityX;
	public float velocityY;
	public MotionEvent firstEvent;
	public MotionEvent lastEvent;

	public final SwipeThresholds thresholds;

	public SwipeDetector() {
		this.thresholds = new SwipeThresholds();
	}

	/**
	 * The four checks are independent, so a diagonal fling can pass two of them, such as down and
	 * right.
	 */
	public boolean isSwipeDown() { 
		return this.thresholds.isDownSwipe(this.firstEvent, this.lastEvent, this.velocityY);
	}

	public boolean isSwipeUp() {
		return this.thresholds.isUpSwipe(this.firstEvent, this.lastEvent, this.velocityY);
	}

	public boolean isSwipeLeft() {
		return this.thresholds.isLeftSwipe(this.firstEvent, this.lastEvent, this.velocityX);
	}

	public boolean isSwipeRight() {
		return this.thresholds.isRightSwipe(this.firstEvent, this.lastEvent, this.velocityX);
	}

	public void setFlingData(
			final MotionEvent firstEvent, final MotionEvent lastEvent, 
			final float velocityX, final float velocityY) {

		this.firstEvent = firstEvent;
		this.lastEvent = lastEvent;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
	}
}
