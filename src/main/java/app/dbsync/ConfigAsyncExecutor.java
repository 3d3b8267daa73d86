/*
 * Applies one AsyncAction to a batch of ConfigModel rows on a background executor, then reports
 * the batch on EventBus. execute and executeAll wrap the models in an instance and queue it on
 * AppExecutors.getExecutor(). Both do nothing when the dao or the models are missing. run() then
 * passes each model to ConfigDao in array order and posts a ConfigEvent once every call has
 * returned.
 */
package app.dbsync;

import android.content.Context;
import android.util.Log;

import io.velviro.base.db.AsyncAction;
import io.velviro.base.db.ConfigModel;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import executors.AppExecutors;

public class ConfigAsyncExecutor implements Runnable {

    public final ConfigDao dao;
    public final ConfigModel[] models;
    public final AsyncAction action;

    public ConfigAsyncExecutor(
        Context context,
        ConfigDao dao,
        AsyncAction action,
        ConfigModel... models
    ) {
        super();
        this.dao = dao;
        // The array is kept as given, not copied, so the loop and the posted event's list both
        // read its contents at run time.
        this.models = models;
        this.action = action;
    }

    public static void execute(Context context, ConfigDao dao, AsyncAction action, ConfigModel model) {
        if (model != null && dao != null) {
            AppExecutors.getExecutor().execute(new ConfigAsyncExecutor(context, dao, action, model));
        }
    }

    public static void executeAll(
        Context context,
        ConfigDao dao,
        AsyncAction action,
        ConfigModel... models
    ) {
        if (models == null || dao == null || models.length == 0) {
            return;
        }
        AppExecutors.getExecutor().execute(new ConfigAsyncExecutor(context, dao, action, models));
    }

    @Override
    public void run() {
        try {
            for (ConfigModel model : models) {
                // An action other than these three, such as SYNC, writes nothing but still reaches
                // the post below.
                if (action == AsyncAction.DELETE) dao.delete(model);
                if (action == AsyncAction.INSERT) dao.insert(model);
                if (action == AsyncAction.UPDATE) dao.update(model);
            }
            // Notify listeners about the processed models
            EventBus.getDefault().post(new ConfigEvent(action, Arrays.asList(models)));
        } catch (Exception e) {
            // A throw stops the loop and skips the event, and models already handled are not
            // undone. String.valueOf turns a null message into the text "null" for the log call.
            Log.e("ConfigAsyncExecutor", String.valueOf(e.getMessage()), e);
        }
    }

}
