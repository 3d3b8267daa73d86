/*
 * Builds and shows the prompt at once with the given theme. Cancel has no listener, so it only
 * dismisses the dialog.
 */
package io.velviro.dialogs.rating;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import io.velviro.dialogs.DialogFactory;
import io.velviro.terminal.R;

/**
 * Asks the user to rate the app; OK opens the app's store page.
 */
public final class RateDialog {

    public static void show(Activity activity, int themeRes) {
        // The package name is read when the button is tapped, so the store page opened is always
        // this app's own.
        new AlertDialog.Builder(activity, themeRes)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (d, w) -> DialogFactory.openPlayStore(activity, activity.getPackageName()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
