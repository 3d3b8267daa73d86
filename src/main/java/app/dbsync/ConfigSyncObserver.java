package app.dbsync;

import android.content.Context;

import androidx.lifecycle.Observer;

import io.velviro.base.db.AsyncAction;
import io.velviro.base.db.ConfigModel;

import java.util.List;

public class ConfigSyncObserver implements Observer<List<ConfigModel>> {

    public ConfigSyncObserver(Context context) {
        super();
    }

    // Broadcasts the full list each time the observed data changes
    @Override
    public void onChanged(List<ConfigModel> models) {
        // The action is always SYNC here, so listeners cannot tell which write caused the change.
        oa.c_2.c().n(new ConfigEvent(AsyncAction.SYNC, models));
    }

}
