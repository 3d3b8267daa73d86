/*
 * Carries an AsyncAction and the ConfigModel list it concerns to EventBus subscribers.
 */
package app.dbsync;

import io.velviro.base.db.AsyncAction;
import io.velviro.base.db.ConfigModel;

import java.util.List;

public class ConfigEvent {

    public final AsyncAction action;
    /**
     * When posted by ConfigAsyncExecutor this is a fixed-size view over its model array, so add or
     * remove throws.
     */
    public final List<ConfigModel> models;

    public ConfigEvent(AsyncAction action, List<ConfigModel> models) {
        this.action = action;
        this.models = models;
    }

    public AsyncAction getAction() {
        return action;
    }

    public List<ConfigModel> getModels() {
        return models;
    }

}
