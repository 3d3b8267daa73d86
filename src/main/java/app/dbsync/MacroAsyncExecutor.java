/*
 * Applies one AsyncAction to MacroModel rows through MacroDao on the executor from
 * AppExecutors.getExecutor(). execute queues a single model and executeAll an array, and each does
 * nothing when the dao or the models are missing. run() handles the models in array order and,
 * unlike the config and otp executors, posts no event.
 */
package app.dbsync;

import android.util.Log;

import io.velviro.base.db.AsyncAction;
import io.velviro.base.db.MacroModel;

import executors.AppExecutors;

public class MacroAsyncExecutor implements Runnable {

    public final MacroDao dao;
    public final MacroModel[] models;
    public final AsyncAction action;

    public MacroAsyncExecutor(MacroDao dao, AsyncAction action, MacroModel... models) {
        super();
        this.dao = dao;
        this.models = models;
        this.action = action;
    }

    public static void execute(MacroDao dao, MacroModel model, AsyncAction action) {
        if (model != null && dao != null) {
            final Runnable task = new MacroAsyncExecutor(dao, action, model);
            AppExecutors.getExecutor().execute(task);
        }
    }

    /**
     * The argument order differs from the constructor: here the action comes last.
     */
    public static void executeAll(MacroDao dao, MacroModel[] models, AsyncAction action) {
        if (models == null || dao == null || models.length == 0) {
            return;
        }
        final Runnable task = new MacroAsyncExecutor(dao, action, models);
        AppExecutors.getExecutor().execute(task);
    }

    @Override
    public void run() {
        try {
            for (MacroModel model : models) {
                // Actions other than these three leave the database untouched. A throw stops the
                // loop without undoing models already handled, and the exception is only logged.
                if (action == AsyncAction.DELETE) dao.delete(model);
                if (action == AsyncAction.INSERT) dao.insert(model);
                if (action == AsyncAction.UPDATE) dao.update(model);
            }
        } catch (Exception e) {
            Log.e("MacroAsyncExecutor", e.getMessage(), e);
        }
    }

}
