/*
 * Declares Callback, with onResult for a request code and its result intent and onCancel for an
 * abandoned scan; start() takes the activity and the callback.
 */
package scan;

import android.app.Activity;
import android.content.Intent;

/**
 * Where a scanner outside the app would hand an activity its results. The app's own camera scan
 * answers through onActivityResult, so nothing is handed to the callback.
 */
public final class ScanHelper {

    public interface Callback {
        void onResult(int requestCode, Intent data);

        void onCancel();
    }

    public static void start(Activity activity, Callback callback) {
    }
}
