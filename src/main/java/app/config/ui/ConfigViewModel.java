/*
 * Exposes config storage to the UI: inserts, removals and the observable model list all go to
 * ConfigFactory with the Application context, which outlives any Activity.
 */
package app.config.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;

import java.util.List;

public class ConfigViewModel
        extends AndroidViewModel {

    public ConfigViewModel(Application application) {
        super(application);
    }

    public void insertConfig(ConfigModel configModel) {
        ConfigFactory.insert(this.getApplication(), configModel);
    }

    public void removeConfig(ConfigModel configModel) {
        ConfigFactory.remove(this.getApplication(), configModel);
    }

    public LiveData<List<ConfigModel>> getConfigs() {
        return ConfigFactory.getModels();
    }
}
