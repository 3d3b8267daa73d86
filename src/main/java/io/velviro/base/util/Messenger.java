package io.velviro.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

/**
 * User messages
 */
public enum Messenger {
    ;

    /**
     * Toast from any thread; shown on the main thread
     */
    public static void toastSafe(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }

    public static void toastSafe(final Context context, final int resId) {
        toastSafe(context, context.getString(resId));
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Snackbar over the activity's content, or over the given view
     */
    public static void snackbar(Activity activity, int resId) {
        snackbar(activity, activity.getString(resId));
    }

    public static void snackbar(Activity activity, String message) {
        snackbar(activity, activity.findViewById(android.R.id.content), message);
    }

    public static void snackbar(Activity activity, View view, int resId) {
        snackbar(activity, view, activity.getString(resId));
    }

    public static void snackbar(Activity activity, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
