/*
 * Keeps a shared live query of stored macros and sends inserts, updates and deletes to
 * MacroAsyncExecutor. Unlike ConfigFactory, sync attaches no observer, so the lookups here see a
 * value only while some other code observes models. Until then getByID returns null and isEmpty
 * returns true.
 */
package io.velviro.base.db;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.dbsync.MacroAsyncExecutor;
import app.dbsync.MacroDao;

import java.util.List;

public enum MacroFactory {

    /**
     * No constants: the enum only holds static members.
     */
    ;

    public static LiveData<List<MacroModel>> models;


    /**
     * Initialize
     */
    public static void initialize(Context context) {
        sync(context);
    }

    public static void refresh(Context context) {
        sync(context);
    }

    /**
     * Wraps the key and value in a new MacroModel and queues a single insert.
     */
    public static void insert(Context context, String key, String value) {
        final MacroDao dao = AppDatabase.getInstance(context).macroDao();
        MacroModel model = new MacroModel();
        model.setName(key);
        model.setValue(value);
        MacroAsyncExecutor.execute(dao, model, AsyncAction.INSERT);
    }

    /**
     * Insert
     */
    public static void insert(Context context, MacroModel... items) {
        final MacroDao dao = AppDatabase.getInstance(context).macroDao();
        MacroAsyncExecutor.executeAll(dao, items, AsyncAction.INSERT);
    }

    /**
     * Delete
     */
    public static void delete(Context context, MacroModel... item) {
        final MacroDao dao = AppDatabase.getInstance(context).macroDao();
        MacroAsyncExecutor.executeAll(dao, item, AsyncAction.DELETE);
    }

    /**
     * Synchronize DB
     */
    public static void sync(Context context, View view) {
        view.post(() -> refresh(context));
    }

    public static void sync(Context context) {
        // Replaces models with a fresh live query. Observers attached to the old one stay on it,
        // so callers of getModels must observe again after a refresh.
        models = AppDatabase.getInstance(context).macroDao().getAllLive();
    }

    public static MacroModel getByID(int uid) {

        if (models == null) return null;
        List<MacroModel> lst  = models.getValue();
        if (lst == null) return null;

        MacroModel ret = null;
        for (MacroModel item : lst) {
            if (item.getUid() == uid) {
                ret = item;
                break;
            }
        }
        return ret;
    }

    /**
     * Get all models
     */
    public static LiveData<List<MacroModel>> getModels() {
        return models;
    }

    /**
     * Update
     */
    public static void update(Context context, MacroModel item) {
        final MacroDao dao = AppDatabase.getInstance(context).macroDao();
        MacroAsyncExecutor.execute(dao, item, AsyncAction.UPDATE);
    }


    public static boolean isEmpty() {
        return models == null || models.getValue() == null || models.getValue().isEmpty();
    }



    public static void save(Context context, List<MacroModel> items) {

        // Same rule as ConfigFactory.save: an update when getByID finds the uid in the current
        // value, an insert otherwise. With no loaded value, every item is inserted.
        if (items == null) return;

        for (MacroModel item : items) {
            MacroModel exists = getByID(item.getUid());
            if (exists != null) {
                update(context, item);
            } else {
                insert(context, item);
            }
        }
    }

}
