/*
 * Pass-through hooks for activity context setup: wrap returns its argument unchanged, and refresh
 * does nothing.
 */
package contexts;

import android.app.Activity;
import android.content.Context;

/**
 * Context of the app's activities. The app keeps the system's locale and font scale, so the
 * context is used as given and a resumed activity has nothing to refresh.
 */
public final class ContextHelper {

    public static Context wrap(Context context) {
        return context;
    }

    public static void refresh(Activity activity) {
    }
}
