/*
 * Holds the app's shared in-memory view of stored connection configs and sends each change through
 * ConfigAsyncExecutor. sync swaps in a fresh live query from ConfigDao and attaches a
 * ConfigSyncObserver to it, so it must run on the main thread; the View overload posts it there.
 * Lookups such as getByID, find, findAuto and isEmpty read only the latest value of that query,
 * which is null until the first result arrives. Writes go to the DAO, and the change comes back
 * through the live query.
 */
package io.velviro.base.db;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.dbsync.ConfigAsyncExecutor;
import app.dbsync.ConfigDao;
import app.dbsync.ConfigSyncObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public enum ConfigFactory {

    /**
     * The empty constant list leaves the enum with no instances, so it serves only as a holder for
     * static members.
     */
    ;

    public static LiveData<List<ConfigModel>> models;

    /**
     * Kept so that the next sync can detach it from the old live query; otherwise the old observer
     * would keep firing alongside the new one.
     */
    public static ConfigSyncObserver observer;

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
     * Create observer
     */
    public static ConfigSyncObserver createObserver(Context context) {
        return new ConfigSyncObserver(context);
    }

    /**
     * Insert
     */
    public static void insert(Context context, ConfigModel... items) {
        final ConfigDao dao = AppDatabase.getInstance(context).configDao();
        ConfigAsyncExecutor.executeAll(context, dao, AsyncAction.INSERT, items);
    }

    /**
     * Delete
     */
    public static void remove(Context context, ConfigModel item) {
        final ConfigDao dao = AppDatabase.getInstance(context).configDao();
        ConfigAsyncExecutor.execute(context, dao, AsyncAction.DELETE, item);
    }

    /**
     * Removes every config whose auto value is above zero, as the database holds them: each sync
     * replaces models with a list that has no value yet. Runs off the main thread. Deletes are
     * queued asynchronously.
     */
    public static void removeAuto(Context context) {

        for (ConfigModel item : AppDatabase.getInstance(context).configDao().getAll()) {
            if (item.getAuto() > 0) {
                remove(context, item);
            }
        }
    }

    /**
     * Synchronize DB
     */
    public static void sync(Context context, View view) {
        // view.post queues refresh on the view's UI thread, where observeForever is allowed.
        view.post(() -> refresh(context));
    }

    public static void sync(Context context) {

        if (models != null) {
            // Detaches the previous observer first, because observeForever never removes it on its
            // own.
            models.removeObserver(observer);
        }

        models = AppDatabase.getInstance(context).configDao().getAllLive();
        observer = createObserver(context);
        models.observeForever(observer);

    }

    public static ConfigModel getByID(int uid) {

        // Returns null both when nothing matches and when the first query result has not arrived
        // yet.
        if (models == null || models.getValue() == null) return null;

        ConfigModel ret = null;
        for (ConfigModel item : models.getValue()) {
            if (item.getUid() == uid) {
                ret = item;
                break;
            }
        }
        return ret;
    }

    public static ConfigModel find(String uuid, String host) {

        if (models == null || models.getValue() == null) return null;

        ConfigModel ret = null;
        for (ConfigModel item : models.getValue()) {
            // Both fields must match exactly, including case, and the first match wins.
            if (item.getUuid().equals(uuid) && item.getHost().equals(host)) {
                ret = item;
                break;
            }
        }

        return ret;
    }

    /**
     * Get all models
     */
    public static LiveData<List<ConfigModel>> getModels() {
        return models;
    }

    /**
     * Update
     */
    public static void update(Context context, ConfigModel item) {
        final ConfigDao dao = AppDatabase.getInstance(context).configDao();
        ConfigAsyncExecutor.execute(context, dao, AsyncAction.UPDATE, item);
    }


    public static boolean isEmpty() {
        return models == null || models.getValue() == null || models.getValue().isEmpty();
    }


    public static void createDemos(Context context) {

        ConfigModel item1 = new ConfigModel();
        item1.setUuid("DEMONSTRATION");
        item1.setHost("TERMINAL");

        ConfigModel item2 = new ConfigModel();
        item2.setUuid("DEMONSTRATION");
        item2.setHost("MODERNIZATION");

        insert(context, item1, item2);
    }


    public static void save(Context context, List<ConfigModel> items) {

        // Each item becomes an update when its uid is in the current snapshot, and an insert
        // otherwise. Example: with uids 3 and 5 loaded, items with uid 5 and uid 0 give one update
        // and one insert. Before the first result arrives, every item is inserted.
        if (items == null) return;

        for (ConfigModel item : items) {
            ConfigModel exists = getByID(item.getUid());
            if (exists != null) {
                update(context, item);
            } else {
                insert(context, item);
            }
        }
    }

    public static List<ConfigModel> findAuto() {
        final List<ConfigModel> items = new ArrayList<>();
        if (models != null && models.getValue() != null) {
            for (ConfigModel item : models.getValue()) {
                // Any positive auto value counts here, while ConfigModel.isAuto accepts only 1.
                if (item.getAuto() > 0) {
                    items.add(item);
                }
            }
        }
        return items;
    }


    /**
     * Convert connector model to json object
     */
    public static JSONObject fromObj(ConfigModel cfg) throws IOException {

        // The keys use camelCase rather than the column names, and printer name, driver, action
        // and auto are left out.
        JSONObject json = new JSONObject();

        try {

            json.put("uuid", cfg.getUuid());
            json.put("host", cfg.getHost());
            json.put("displayName", cfg.getDisplayName());
            json.put("user", cfg.getUser());
            json.put("password", cfg.getPassword());
            json.put("program", cfg.getProgram());
            json.put("menu", cfg.getMenu());
            json.put("lib", cfg.getLib());
            json.put("codePage", cfg.getCodePage());
            json.put("id", cfg.getUid());

        } catch (JSONException e) {
            // String.valueOf turns a null message into the text "null" instead of passing null on.
            throw new IOException(String.valueOf(e.getMessage()));
        }

        return json;
    }
}
