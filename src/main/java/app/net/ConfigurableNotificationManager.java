package app.net;

import android.content.Context;

import com.tonyodev.fetch2.DefaultFetchNotificationManager;
import com.tonyodev.fetch2.Fetch;

public class ConfigurableNotificationManager  extends DefaultFetchNotificationManager {

    public Fetch notificationSettings = null;

    public ConfigurableNotificationManager(Context context) {
        super(context);
    }

    /**
     * Ignores namespace and returns the settings last set, which stay null until
     * setNotificationSettings is called.
     */
    @Override
    public Fetch getFetchInstanceForNamespace(String namespace) {
        return notificationSettings;
    }

    public void setNotificationSettings(Fetch notificationSettings) {
        this.notificationSettings = notificationSettings;
    }
}
