/*
 * Carries the AsyncAction and the OtpModel list handled by OtpAsyncExecutor to EventBus
 * subscribers.
 */
package app.dbsync;

import io.velviro.base.db.AsyncAction;
import io.velviro.base.db.OtpModel;

import java.util.List;

public class OtpEvent {

    public final AsyncAction action;
    /**
     * A fixed-size view over the executor's model array, so add or remove throws.
     */
    public final List<OtpModel> models;

    public OtpEvent(AsyncAction action, List<OtpModel> models) {
        this.action = action;
        this.models = models;
    }

    public AsyncAction getAction() {
        return action;
    }

    public List<OtpModel> getModels() {
        return models;
    }

}
