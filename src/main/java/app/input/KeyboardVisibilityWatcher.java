/*
 * Infers soft-keyboard visibility on every global layout pass by comparing the root view's height
 * with the window's visible display frame. The constructor reads a detection threshold from
 * Preferences, measures the navigation bar and registers itself with the view tree. When the
 * height difference crosses the threshold, the state flips and each registered listener is told
 * the keyboard height, adjusted for the status-bar offset and the navigation bar.
 */
package app.input;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import io.velviro.base.util.Preferences;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
	
	public interface KeyboardListener {
		void onKeyboardShown(int keyboardHeight);
		void onKeyboardHidden(int keyboardHeight);
	}
	
	/**
	 * Both notify loops skip null entries, so adding a null listener is harmless.
	 */
	public final List<KeyboardListener> listeners = new LinkedList<>();
	
	public final View rootView;	
	/**
	 * The state flips only when the threshold is crossed, so repeated layout passes in the same
	 * state send no repeat notifications.
	 */
	public boolean keyboardVisible;

	public int keyboardDetectionIndex;
	public int navBarHeight = 0;

	public KeyboardVisibilityWatcher(final View rootView) {
	    this(rootView, false);
    }
	
	/**
	 * The threshold and the navigation bar height are set before the listener is registered, so
	 * the first onGlobalLayout already has both.
	 */
	public KeyboardVisibilityWatcher(final View rootView, boolean keyboardShowing) {
		this.rootView = rootView;
		this.keyboardVisible = keyboardShowing;

        Context context = rootView.getContext();
        keyboardDetectionIndex = Preferences.getKeyboardDetectionIndex(context);
        updateNavBarHeight();

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	public void addListener(KeyboardListener kl) {
		listeners.add(kl);
	}
	
	/**
	 * Real screen height minus the height usable by apps. For example, 2400 real minus 2274 usable
	 * gives 126.
	 */
	public int getNavBarHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		display.getRealMetrics(realDisplayMetrics);

		int realHeight = realDisplayMetrics.heightPixels;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		int displayHeight = displayMetrics.heightPixels;

		return (realHeight - displayHeight);
	}
	
	public WindowManager getWindowManager() {
        Context context = rootView.getContext();
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	public final void notifyKeyboardHidden(final int height) {
		
		for(KeyboardListener kl : listeners) {
			if (kl != null) {
				kl.onKeyboardHidden(height);
			}
		}
	}

	public final void notifyKeyboardShown(final int height) {
		
		for(KeyboardListener kl : listeners) {
			if (kl != null) {
				kl.onKeyboardShown(height);
			}
		}
	}
	
	public void clearListeners() {
		listeners.clear();
	}

    public void updateNavBarHeight() {
	    navBarHeight = getNavBarHeight();
    }

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);
		// For example, a root height of 2400 and a visible frame from top 84 to bottom 1500 gives
		// 2400 - 1416 = 984.
		int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
		// Continuing the example, 984 - 84 - 126 = 774 is reported as the keyboard height.
		int index = heightDiff - r.top - navBarHeight;

		// Both comparisons are strict, so a difference equal to the threshold changes nothing. The
		// hide branch reuses the navigation bar height measured on the last show.
		if (!keyboardVisible && heightDiff > keyboardDetectionIndex) {
			keyboardVisible = true;
            navBarHeight = getNavBarHeight();
            notifyKeyboardShown(index);
		} else if (keyboardVisible && heightDiff < keyboardDetectionIndex) {
			keyboardVisible = false;
            notifyKeyboardHidden(index);
		}
	}

}
