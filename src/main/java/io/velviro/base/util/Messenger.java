package io.velviro.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public final class Messenger {

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
