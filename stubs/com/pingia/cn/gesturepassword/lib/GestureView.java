/*
 * Stand-in for the pattern grid of the gesture-password library com.pingia.cn.gesturepassword.lib
 * (not served), used by the two activities of this package: a 3x3 grid of dots numbered 1-9; a
 * stroke over them gives the numbers in the order touched.
 */
package com.pingia.cn.gesturepassword.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class GestureView extends View {

    interface Listener {
        void onPattern(String pattern);
    }

    private final Listener listener;
    private final StringBuilder pattern = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GestureView(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        paint.setStrokeWidth(8);
    }

    /** SHA-1 (hex) of a pattern, the form handed out as CODE. */
    static String hash(String pattern) {
        try {
            byte[] sha = MessageDigest.getInstance("SHA-1").digest(pattern.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, sha));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private float center(int index, int size) {
        return size * (2 * index + 1) / 6f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pattern.setLength(0);
        }
        int col = (int) (event.getX() * 3 / getWidth());
        int row = (int) (event.getY() * 3 / getHeight());
        // a dot counts when the stroke passes near its centre
        if (col >= 0 && col < 3 && row >= 0 && row < 3
                && Math.hypot(event.getX() - center(col, getWidth()), event.getY() - center(row, getHeight())) < getWidth() / 8f) {
            char dot = (char) ('1' + row * 3 + col);
            if (pattern.indexOf(String.valueOf(dot)) < 0) {
                pattern.append(dot);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            listener.onPattern(pattern.toString());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 9; i++) {
            paint.setColor(pattern.indexOf(String.valueOf((char) ('1' + i))) < 0 ? Color.GRAY : Color.rgb(46, 125, 50));
            canvas.drawCircle(center(i % 3, getWidth()), center(i / 3, getHeight()), getWidth() / 16f, paint);
        }
        for (int i = 1; i < pattern.length(); i++) {
            int a = pattern.charAt(i - 1) - '1', b = pattern.charAt(i) - '1';
            canvas.drawLine(center(a % 3, getWidth()), center(a / 3, getHeight()),
                    center(b % 3, getWidth()), center(b / 3, getHeight()), paint);
        }
    }
}
