/*
 * Turns touches on the terminal view into taps, zoom steps and configured actions. onTouch first
 * offers each event to the base TouchGestureListener, whose callbacks below forward long presses
 * and most swipes to KeyInputHandler by finger count. Events the base listener leaves are checked
 * for a short single-finger tap, which dispatchTap reports to the scripts with the view's size,
 * scroll and current scale. Two-finger vertical swipes step the zoom, two-finger horizontal swipes
 * do nothing, and vertical swipes are ignored while the page is scaled.
 */
package app.terminal.view;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import app.input.TouchGestureListener;

public class TouchGestureHandler extends TouchGestureListener {

    public final TerminalHolder host;
    /**
     * Copy of the last DOWN, kept because the system reuses event objects; upEvent holds the live
     * UP only within a single onTouch call.
     */
    public MotionEvent downEvent = null;
    public MotionEvent upEvent = null;

    public boolean isTap = false;
    public long tapDuration = 0;

    public float deltaX = 0;
    public float deltaY = 0;

    public TouchGestureHandler(TerminalHolder terminalHolder) {
        super(terminalHolder.getContext());
        host = terminalHolder;
    }

    public static TouchGestureHandler create(TerminalHolder terminalHolder) {
        return new TouchGestureHandler(terminalHolder);
    }

    @Override
    public boolean onDoubleTapped(MotionEvent e) {
        // A double tap on a zoomed page resets the zoom; otherwise it is sent as a tap with change
        // set.
        if (host.getWebClient().isScaled())
            host.getTerminalView().resetZoom();
        else
            dispatchTap(e, true);

        return false;
    }

    @Override
    public void onLongPressed(int numFingers) {
        host.getKeyHandler().runScreenLongAction(numFingers);
    }

    @Override
    public void onSwipeDown(int numFingers) {

        if (!host.getWebClient().isScaled()) {
            switch (numFingers) {
                // two fingers change the zoom
                case 2:
                    host.getWebInterface().onZoom(0);
                    break;
                default:
                    host.getKeyHandler().runSwipeDownAction(numFingers);
            }

        }
    }

    @Override
    public void onSwipeLeft(int numFingers) {
        switch (numFingers) {
            case 2:
                break;
            default:
                host.getKeyHandler().runSwipeLeftAction(numFingers);
        }
    }

    @Override
    public void onSwipeRight(int numFingers) {

        switch (numFingers) {
            case 2:
                break;
            default:
                host.getKeyHandler().runSwipeRightAction(numFingers);
        }

    }

    @Override
    public void onSwipeUp(int numFingers) {

        if (!host.getWebClient().isScaled()) {
            switch (numFingers) {
                // two fingers change the zoom
                case 2:
                    host.getWebInterface().onZoom(20);
                    break;
                default:
                    host.getKeyHandler().runSwipeUpAction(numFingers);
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // let the base listener handle gestures first
        if (super.onTouch(v, event)) return true;

        //detect tap
        final int act = event.getAction() & MotionEvent.ACTION_MASK;
        if (act == MotionEvent.ACTION_DOWN) downEvent = MotionEvent.obtain(event);
        if (act == MotionEvent.ACTION_UP) upEvent = event;

        if (upEvent != null) {
            tapDuration = Math.abs(upEvent.getEventTime() - downEvent.getDownTime());
            deltaX = Math.abs(upEvent.getX() - downEvent.getX());
            deltaY = Math.abs(upEvent.getY() - downEvent.getY());
            // Example: a DOWN at (100, 200) and an UP 100 ms later at (103, 202) give deltas of 3
            // and 2 and count as a tap; 150 ms or a 5-pixel move does not.
            isTap = ((deltaX < 5) && (deltaY < 5) && (tapDuration < 150) && (getPointerCount() == 1));
            upEvent = null;
        } else {
            isTap = false;
        }

        if (isTap) {
            isTap = false;
            dispatchTap(event, false);
            return true;
        }

        return false;
    }

    /**
     * Send tap position, view size, scroll and scale to the scripts
     */
    public final void dispatchTap(MotionEvent event, boolean change) {

        WebView w = host.getTerminalView();
        float vh = w.getHeight();
        float vw = w.getWidth();
        float scx = w.getScrollX();
        float scy = w.getScrollY();
        float ex = event.getX();
        float ey = event.getY();

        // This is the raw factor from the web client, not the ratio given to the web interface.
        final float scale = host.getWebClient().getCurrentScale();
        host.getScripts().click(ex, ey, vw, vh, scx, scy, scale, change);
    }
}
