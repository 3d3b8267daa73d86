/*
 * Draws a circular countdown: a filled pie wedge whose size follows phase, inside an outlined
 * oval. Both are drawn in one color, read from the countdownColor attribute. setPhase stores a
 * value from 0 to 1 and requests a redraw.
 */
package io.velviro.terminal.view.otp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import io.velviro.terminal.R;

import res.Styleable;

public class CounterView extends View {

    public final Paint strokePaint;
    public final Paint fillPaint;
    public RectF arcBounds = new RectF();
    public double phase;

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.CounterView);
        int color;
        try {
            // This fallback color is used when the layout sets no countdownColor.
            color = attributes.getColor(R.styleable.CounterView_countdownColor, 0xFF3060C0);
        } finally {
            attributes.recycle();
        }
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A stroke width of 0 draws a hairline outline.
        strokePaint.setStrokeWidth(0);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(color);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(strokePaint.getColor());
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The wedge's sweep is phase times 360, and it always ends at 270 degrees, the top of the
        // circle. For phase 0.25, the sweep is 90 and the start is 180, so the wedge covers the
        // upper-left quarter.
        float stopAngle = (float) (phase * 360);
        float startAngle = 270 - stopAngle;

        // The bounds are inset by 1 only on the left and top. The right and bottom edges use the
        // full view size.
        arcBounds.left = 1;
        arcBounds.top = 1;
        arcBounds.right = getWidth();
        arcBounds.bottom = getHeight();

        if (startAngle < 360) {
            canvas.drawArc(arcBounds, startAngle, stopAngle, true, fillPaint);
        } else {
            canvas.drawOval(arcBounds, fillPaint);
        }

        canvas.drawOval(arcBounds, strokePaint);
    }

    /**
     * @param phase Must be in the range of 0 to 1
     */
    public void setPhase(double phase) {
        // Out-of-range values throw before anything is stored, so the previous phase stays drawn.
        if (phase < 0 || phase > 1) {
            throw new IllegalArgumentException("phase: " + phase);
        }
        this.phase = phase;
        invalidate();
    }

}
