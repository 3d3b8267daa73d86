/*
 * Text view that resizes its text with a two-finger pinch. Every touch goes to a
 * ScaleGestureDetector, and each scale step is applied to the current text size.
 */
package io.velviro.terminal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose text size follows a pinch
 */
public class ZoomTextView extends AppCompatTextView {

    private final ScaleGestureDetector detector;

    public ZoomTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(final ScaleGestureDetector gesture) {
                // Scale factors build on the current pixel size and are clamped to 8–200 px, e.g.
                // 40 px × 1.5 gives 60 px, while 180 px × 1.5 = 270 px is held at 200.
                final float size = getTextSize() * gesture.getScaleFactor();
                setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(8f, Math.min(size, 200f)));
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        detector.onTouchEvent(event);
        // Events with more than one pointer are consumed here, so the normal text view handling
        // never sees a pinch; single-pointer events go on to it.
        return event.getPointerCount() > 1 || super.onTouchEvent(event);
    }
}
