package contexts;

import android.app.Activity;
import android.content.Context;

/**
 * Context of BaseActivity. The app keeps no language setting of its own, so activities use the
 * system's configuration as given.
 */
public final class ContextHelper {

    public static Context wrap(Context context) {
        return context;
    }

    public static void refresh(Activity activity) {
    }
}
