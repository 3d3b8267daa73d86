/*
 * Counts pinch steps on the terminal view and, when the page supports resizing, turns a pinch into
 * a toggle of its resized layout. onScaleBegin reads the layout state and either resets the
 * counters or keeps them. onScale moves scale up or down by one per event. onScaleEnd derives the
 * direction by comparing scale with lastScale and decides through updateZoomTrigger; on a trigger
 * it asks the scripts to toggle the resizer and resets the view zoom. lastScale carries over
 * between gestures, and a trigger fires only while it is 1.
 */
package app.terminal.view;

import android.view.ScaleGestureDetector;

public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final TerminalHolder host;
    /**
     * Step count at the end of the previous gesture; a trigger requires it to be 1.
     */
    public float lastScale = 1.0f;    //initial zoom factor
    public float scale = 1.0f;
    public float lastDetectorFactor = 0.0f;
    public boolean zoomingIn = false;
    public boolean zoomingOut = false;
    public boolean zoomTriggered = false;   //set when the pinch should trigger a resize
    public boolean pendingResize = false;
    public boolean isResizer = false;
    public boolean isResized = false;

    /**
     * Constructs a pinch-zoom listener for the terminal view.
     *
     * @param terminalHolder host that provides view, state, and actions
     */
    public PinchZoomListener(TerminalHolder terminalHolder) {
        super();
        host = terminalHolder;
    }

    public static PinchZoomListener create(TerminalHolder terminalHolder) {
        return new PinchZoomListener(terminalHolder);
    }

    /*
     * Returns true if pinch zoom is executed
     * */
    public boolean isZooming() {
        return zoomTriggered || pendingResize;
    }

    /*
     * Reset and cancel current pinch zoom
     * */
    public void reset(boolean reset) {
        lastScale = 1.0f;
        scale = 1.0f;
        zoomingIn = false;
        zoomingOut = false;
        if (reset) {
            pendingResize = false;
            zoomTriggered = false;
        }
    }

    /*
     * Determine if the pinch zoom has been triggered from the current gesture direction and state
     * */
    public final void updateZoomTrigger() {
        if (zoomingIn) {
            // Example: with lastScale 1 and an unresized layout, a spread that raised scale to 4
            // triggers; in a resized layout only a pinch in or an unchanged gesture does.
            if ((lastScale == 1) && !isResized) {
                zoomTriggered = true;
            }
        } else if (zoomingOut) {
            if ((lastScale == 1) && isResized) {
                zoomTriggered = true;
            }
        } else {
            if ((lastScale == 1) && isResized) {
                zoomTriggered = true;
            }
        }
    }


    /**
     * Updates resizer and resize state from the web interface.
     */
    public final void readLayoutState() {
        isResizer = host.getWebInterface().isResizer();
        isResized = host.getWebInterface().isResized();
    }

    /*
     * Update zoom direction from last factor value
     * */
    public final void updateDirection() {
        zoomingIn = (lastScale < scale);
        zoomingOut = (lastScale > scale);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        //detect direction: a factor above 1 spreads the fingers
        float detectorScale = detector.getScaleFactor();

        if (detectorScale > 1) {
            // Each event counts one step whatever its factor, and a factor of exactly 1 counts as
            // pinching in.
            scale += 1;
        } else {
            scale -= 1;
        }

        lastDetectorFactor = detectorScale;
        //keep scale from dropping below 1
        scale = (scale < 1) ? 1 : scale;

        // While this returns false the detector keeps accumulating movement, so later factors are
        // measured from the last handled event.
        return zoomTriggered;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {

        readLayoutState();

        if (isResizer) {
            if (!isResized) {
                // pendingResize stays set until reset(true), so isZooming reports true for the
                // rest of the gesture.
                pendingResize = true;
            }
            //do not reset zoom trigger and factors
        } else {
            reset(true);
        }

        return true;
    }


    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

        readLayoutState();

        updateDirection();

        updateZoomTrigger();

        if (isResizer && zoomTriggered) {
            //resize and reset the view zoom
            reset(true);
            host.getScripts().toggleResizer();
            host.getTerminalView().resetZoom();
        }

        lastScale = scale;
    }

}
