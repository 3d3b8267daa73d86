/*
 * Republishes each ConfigModel list that an observed LiveData delivers as a sticky ConfigEvent
 * with action SYNC.
 */
package app.dbsync;

import android.content.Context;

import androidx.lifecycle.Observer;

import io.velviro.base.db.AsyncAction;
import io.velviro.base.db.ConfigModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfigSyncObserver implements Observer<List<ConfigModel>> {

    /**
     * The context is accepted but neither stored nor used.
     */
    public ConfigSyncObserver(Context context) {
        super();
    }

    // Broadcasts the full list each time the observed data changes
    @Override
    public void onChanged(List<ConfigModel> models) {
        // Being sticky, the latest event stays on EventBus and is handed to subscribers that
        // register afterwards.
        EventBus.getDefault().postSticky(new ConfigEvent(AsyncAction.SYNC, models));
    }

}
