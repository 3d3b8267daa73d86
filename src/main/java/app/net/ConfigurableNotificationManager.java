package app.net;

import android.content.Context;

import com.tonyodev.fetch2.DefaultFetchNotificationManager;
import com.tonyodev.fetch2.Fetch;

public class ConfigurableNotificationManager  extends DefaultFetchNotificationManager {

    public Fetch fetch = null;

    public ConfigurableNotificationManager(Context context) {
        super(context);
    }

    /**
     * Ignores namespace and returns the Fetch last set, which stays null until
     * setFetch is called.
     */
    @Override
    public Fetch getFetchInstanceForNamespace(String namespace) {
        return fetch;
    }

    public void setFetch(Fetch fetch) {
        this.fetch = fetch;
    }
}
