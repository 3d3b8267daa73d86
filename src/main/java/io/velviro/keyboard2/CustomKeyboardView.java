/*
 * The main keyboard view, adding long-press behavior on top of the base drawing. Long presses on
 * shift and on the settings key are handled here, and any other long press goes to the framework
 * popup, which may set a one-frame dim overlay.
 */
package io.velviro.keyboard2;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodSubtype;

import io.velviro.keyboard2.KeyboardLayout.KeyboardKey;

public class CustomKeyboardView extends CustomKeyboardBaseView {

    public CustomKeyboardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("unused")
    public void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
    }

    public final void openPreferences() {
        try {
            Context context = getContext();
            Intent intent = new Intent(context, KeyboardPreferenceActivity.class);
            // FLAG_ACTIVITY_NEW_TASK allows the settings activity to start from a context that is
            // not an Activity. Any failure is printed and ignored.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongPress(final Keyboard.Key popupKey) {

        KeyboardKey callingKey = (KeyboardKey) popupKey;

        // On an unshifted QWERTY or alt layout with a listener attached, the shift code goes to
        // the listener twice in a row, as if it had been tapped twice, and the long press is
        // consumed.
        if (callingKey.getPrimaryCode() == Keyboard.KEYCODE_SHIFT
                && !isShifted()
                && (getCustomKeyboard().isQwerty() || getCustomKeyboard().isAlt())
                && getOnKeyboardActionListener() != null) {
            getOnKeyboardActionListener()
                    .onKey(callingKey.getPrimaryCode(), callingKey.codes);
                    getOnKeyboardActionListener()
                    .onKey(callingKey.getPrimaryCode(), callingKey.codes);
            return true;
        } else if (callingKey.getPrimaryCode() == KeyCode.KEYCODE_PROG_GREEN) {
            // Launch Settings
            openPreferences();
            return true;
        } else {
            // The popup result doubles as the overlay flag, so the keyboard is dimmed on the next
            // draw only when a popup opened.
            flashOverlay = super.onLongPress(callingKey);
            return flashOverlay;
        }
    }
}
