/*
 * Sends the user to the app's own store page through DialogFactory; nothing is checked or
 * downloaded here.
 */
package io.velviro.base.util;

import android.app.Activity;

import io.velviro.dialogs.DialogFactory;

/**
 * An update asked for by the server: the app's page in the store.
 */
public final class ForcedUpdateTask {

    public static void checkForUpdate(Activity activity) {
        DialogFactory.openPlayStore(activity, activity.getPackageName());
    }
}
