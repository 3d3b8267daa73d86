/*
 * Sets id 7002, action io.velviro.keyb.SELECT and the SELECT command, so a tap on its notification
 * posts a KeyboardEvent with SELECT.
 */
package notification;

import android.app.Activity;
import android.view.View;

import io.velviro.base.events.KeyboardEvent;
import io.velviro.terminal.R;

/**
 * Opens the input method picker, for devices without a navigation bar to switch keyboards.
 */
public class SelectKeyboardNotification extends KeyboardNotification {

    public SelectKeyboardNotification(Activity activity, View view) {
        super(activity, 7002, "io.velviro.keyb.SELECT", R.string.keyboard_select, KeyboardEvent.COMMAND.SELECT);
    }
}
