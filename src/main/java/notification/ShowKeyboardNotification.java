/*
 * Sets id 7001, action io.velviro.keyb.SHOW and the SHOW command; the id differs from the select
 * notification, so both can be shown at once.
 */
package notification;

import android.app.Activity;
import android.view.View;

import io.velviro.base.events.KeyboardEvent;
import io.velviro.terminal.R;

/**
 * Shows the soft keyboard over the terminal.
 */
public class ShowKeyboardNotification extends KeyboardNotification {

    public ShowKeyboardNotification(Activity activity, View view) {
        super(activity, 7001, "io.velviro.keyb.SHOW", R.string.keyboard_show, KeyboardEvent.COMMAND.SHOW);
    }
}
