/*
 * A pressable keypad button: an inflated layout with a text label and an overlay view whose alpha
 * flashes for touch feedback. On ACTION_DOWN the listener receives the button's text and the
 * overlay jumps to full alpha; on ACTION_UP the animator fades it to 0 over effectDuration. The
 * setters change the inner container and the label rather than this FrameLayout itself.
 */
package io.velviro.lockview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import lockres.Colors;
import lockres.Ids;
import lockres.Integers;
import lockres.Layouts;

/**
 * Button on a virtual keyboard
 */
public class ButtonView extends FrameLayout {

    /** default text */
    public String text = "";

    public final FrameLayout container;

    public final AppCompatTextView label;
    public final View effectView;
    public final ObjectAnimator effectAnimator;

    public OnPressListener listener;
    public int effectDuration = 500;

    /**
     * Button on a virtual keyboard
     * @param context instance
     * @param attrs Attribute Set
     */
    public ButtonView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Attaches the layout to this view so the lookups below find views inside it; these run
        // after the text initializer, so the label starts empty.
        LayoutInflater.from(context).inflate(Layouts.button_view, this, true);

        Resources r = getResources();

        container = findViewById(Ids.frame_layout);
        label = findViewById(Ids.text);
        label.setText(text);
        label.setTextColor(ContextCompat.getColor(context, Colors.default_big_button_text_color));
        label.setTextSize(r.getInteger(Integers.default_big_button_text_size));

        effectView = findViewById(Ids.click_effect);
        effectView.setAlpha(0f);

        effectAnimator = ObjectAnimator.ofFloat(effectView, "alpha", 1f, 0f);
        // The duration is copied into the animator here; a later change to effectDuration takes
        // effect only through setEffectDuration.
        effectAnimator.setDuration(effectDuration);

    }

    /**
     * Simple constructor to use when creating a View from code.
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    public ButtonView(final Context context) {
        this(context, null);
    }

    @Override
    public void clearAnimation() {
        // Only an overlay still at full alpha, left by a press that has not faded, is restarted
        // fading; otherwise nothing happens.
        if (effectView.getAlpha() == 1) {
            effectAnimator.cancel();
            effectAnimator.start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The listener fires on press, not on release, with the value last passed to
                // setText.
                if (null != listener ) listener.onPress(this.text);
                // Cancelling first stops a fade still running from the previous tap, so it cannot
                // overwrite the alpha of 1 set next.
                effectAnimator.cancel();
                effectView.setAlpha(1f);
                break;
            case MotionEvent.ACTION_UP:
                // Actions other than down and up, such as cancel, leave the overlay as it is until
                // clearAnimation or the next release.
                effectAnimator.start();
                break;
        }

        // The event still goes through normal dispatch, whose result is returned.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set button background
     * @param resId background resource id
     */
    public void setBackground(final int resId) {
        container.setBackgroundResource(resId);
    }

    /**
     * Set effect style
     *
     * @param color style on tap over button
     */
    public void setEffect(int color) {
        // Despite the parameter name, the value is used as a resource id for the overlay
        // background, not as a color int.
        effectView.setBackgroundResource(color);
    }

    /**
     * Set effect animation effect in ms
     * @param duration animation duration in milisecods
     */
    public void setEffectDuration(final int duration) {
        effectDuration = duration;
        effectAnimator.setDuration(duration);
    }

    /**
     * Set button height
     * @param value height
     */
    public void setHeight(final int value) {

        ViewGroup.LayoutParams params =  container.getLayoutParams();
        // Resizes the inner container, not this view; the params are modified and set back so the
        // change triggers a new layout.
        params.height = value;
        container.setLayoutParams(params);
    }

    /**
     * Set press button listener
     * @param listener listener
     */
    public void setOnPressListener(final OnPressListener listener) {
        this.listener = listener;
    }

    /**
     * Set button text
     * @param text text to show on button
     */
    public void setText(final String text) {
        this.text = text;
        if (null != label) label.setText(text);
    }

    /**
     * Set text color
     * @param color foreground color
     */
    public void setTextColor(final int color) {
       label.setTextColor(color);
    }

    /**
     * Set text size
     * @param value size
     */
    public void setTextSize(final int value) {
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
    }

    /**
     * Set text type face
     * @param tf type face instance
     */
    public void setTypeFace(final Typeface tf) {
        label.setTypeface(tf);
    }

    /**
     * Set button width
     * @param value width
     */
    public void setWidth(final int value) {
        ViewGroup.LayoutParams params =  container.getLayoutParams();
        params.width = value;
        container.setLayoutParams(params);
    }

    /**
     * Press button listener
     */
    public interface OnPressListener {
        /**
         * Triggered on press over vitual keyboard button
         * @param key text for button
         */
        void onPress(final String key);
    }
}
