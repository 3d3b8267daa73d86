/*
 * Builds the PIN pad in code and reacts to key presses from its ButtonViews. onPress edits the
 * password buffer and the Indicator together and reports every change. Once the entry reaches the
 * length of correctPassword, it clears both and reports either success or a wrong try. The entry
 * length and the indicator size both come from setCorrectPassword.
 */
package io.velviro.lockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * PIN pad: a title, the dot indicator and the keys 0-9 with a delete key. A complete entry (as
 * long as the correct password) goes to the listener and the pad clears for the next try.
 */
public class PinLockView extends LinearLayout implements ButtonView.OnPressListener {

    public interface OnPasswordInputListener {
        void onPasswordCorrect(String password);
        void onPasswordChanged(String password);
        void onPasswordInput(String password);
    }

    public final TextView title;
    public final Indicator indicator;
    /**
     * Holds the digits typed so far. It never grows past the length of correctPassword, because it
     * is cleared on reaching that length.
     */
    public final StringBuilder password = new StringBuilder();
    public String correctPassword = "";
    public OnPasswordInputListener listener;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        title = new TextView(context);
        addView(title, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicator = new Indicator(context);
        addView(indicator, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        // Twelve keys fill four rows of three. The empty key is a spacer that onPress ignores, and
        // < deletes.
        for (String key : new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "<"}) {
            ButtonView button = new ButtonView(context);
            button.setText(key);
            button.setOnPressListener(this);
            keys.addView(button);
        }
        addView(keys, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setCorrectPassword(String password) {
        correctPassword = password;
        indicator.setPasswordLength(password.length());
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPress(String key) {
        // A delete on an empty entry is ignored, so setLength is never called with -1.
        if (key.isEmpty() || ("<".equals(key) && password.length() == 0)) return;

        if ("<".equals(key)) {
            password.setLength(password.length() - 1);
            indicator.selectPrevious();
        } else {
            password.append(key);
            indicator.selectNext();
        }

        String text = password.toString();
        if (listener != null) listener.onPasswordChanged(text);

        // Example: with a correct password of 1234, the fourth digit triggers the check, and 1235
        // goes to onPasswordInput.
        if (text.length() == correctPassword.length()) {
            // The pad is cleared before the listener is called, so a listener that reacts to the
            // result sees a fresh pad.
            password.setLength(0);
            indicator.resetIndicator();
            if (listener == null) return;
            if (text.equals(correctPassword)) {
                listener.onPasswordCorrect(text);
            } else {
                listener.onPasswordInput(text);
            }
        }
    }
}
