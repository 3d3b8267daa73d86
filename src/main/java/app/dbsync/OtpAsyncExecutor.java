/*
 * Applies one AsyncAction to OtpModel rows through OtpDao on the executor from
 * AppExecutors.getExecutor(), then posts an OtpEvent listing them. Work can only be queued one
 * model at a time through execute, which does nothing when the model or dao is null. run() follows
 * the same loop and event posting as ConfigAsyncExecutor.
 */
package app.dbsync;

import android.util.Log;

import io.velviro.base.db.AsyncAction;
import io.velviro.base.db.OtpModel;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import executors.AppExecutors;

public class OtpAsyncExecutor implements Runnable {

    public final OtpDao dao;
    public final OtpModel[] models;
    public final AsyncAction action;

    public OtpAsyncExecutor(OtpDao dao, AsyncAction action, OtpModel... models) {
        super();
        this.dao = dao;
        this.models = models;
        this.action = action;
    }

    public static void execute(OtpDao dao, OtpModel model, AsyncAction action) {
        if (model != null && dao != null) {
            final Runnable task = new OtpAsyncExecutor(dao, action, model);
            AppExecutors.getExecutor().execute(task);
        }
    }

    @Override
    public void run() {
        try {
            for (OtpModel model : models) {
                // Other actions write nothing but still post. A throw skips the remaining models
                // and the event without undoing models already handled.
                if (action == AsyncAction.DELETE) dao.delete(model);
                if (action == AsyncAction.INSERT) dao.insert(model);
                if (action == AsyncAction.UPDATE) dao.update(model);
            }
            // Notify listeners about the processed models
            EventBus.getDefault().post(new OtpEvent(action, Arrays.asList(models)));
        } catch (Exception e) {
            Log.e("ConfigAsyncExecutor", String.valueOf(e.getMessage()), e);
        }
    }

}
