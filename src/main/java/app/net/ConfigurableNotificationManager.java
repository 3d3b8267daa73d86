package app.net;

import android.content.Context;

import com.tonyodev.fetch2.DefaultFetchNotificationManager;

import app.fetch.notification.NotificationSettings;

public class ConfigurableNotificationManager  extends DefaultFetchNotificationManager {

    public NotificationSettings notificationSettings = null;

    public ConfigurableNotificationManager(Context context) {
        super(context);
    }

    /**
     * Ignores namespace and returns the settings last set, which stay null until
     * setNotificationSettings is called.
     */
    @Override
    public NotificationSettings getFetchInstanceForNamespace(String namespace) {
        return notificationSettings;
    }

    public void setNotificationSettings(NotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }
}
