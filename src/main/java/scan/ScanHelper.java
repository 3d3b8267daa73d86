package scan;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lets an activity receive barcode scan results: start keeps the activity's callback, which a
 * scan's result or cancel is handed to.
 */
public final class ScanHelper {

    public interface Callback {
        void onResult(int requestCode, Intent data);

        void onCancel();
    }

    public static final Map<Activity, Callback> callbacks = new WeakHashMap<>();

    public static void start(Activity activity, Callback callback) {
        callbacks.put(activity, callback);
    }
}
