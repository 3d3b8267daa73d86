/*
 * Static start-up steps used by SplashScreen, plus a config sync. initSystem starts SSL, HTTP,
 * download and asset services on a background executor. initPreferences copies the stored service
 * URL and error-reporting flag into Constants, and initDatabaseFiles opens the database.
 * syncConfigs fetches the configs for the stored config id and replaces the auto configs with one
 * ConfigModel per JSON object.
 */
package io.velviro.terminal;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import executors.AppExecutors;

import io.velviro.base.Constants;
import io.velviro.base.db.AppDatabase;
import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.security.SSLEngine;
import io.velviro.base.service.ConfigServices;
import io.velviro.base.service.Downloader;
import io.velviro.base.service.HttpService;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;
import io.velviro.terminal.services.AssetsService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum Synchronizer {
    /**
     * An enum with no constants, used only as a holder for static methods.
     */
    ;

    public static void initSystem(final Context context) {
        // Runs on the executor, so initSystem returns before these services are ready.
        AppExecutors.getExecutor().execute(() -> {
            initServices(context);
        });

        try {
            WebView.setWebContentsDebuggingEnabled(Constants.DEBUG);
        } catch (final Exception e) {
            Log.e("SYNC", e.getMessage());
            Log.d("SYNC", e.getMessage(), e);
        }
    }

    public static void initServices(final Context context) {
        SSLEngine.initSSL(context, null);
        HttpService.initialize(context);
        Downloader.init(context);
        AssetsService.startSync(context);
    }

    public static void insertConfig(final Context context, final JSONObject conf) throws JSONException {

        final ConfigModel model = new ConfigModel();

        // Every key below is required. A missing key, or a driver that is not an integer, throws
        // JSONException, and nothing is inserted for that object.
        model.setAuto(1);
        model.setUuid(conf.getString("uuid"));
        model.setHost(conf.getString("host"));
        model.setUser(conf.getString("user"));
        model.setPrinterName(conf.getString("outq"));
        model.setDisplayName(conf.getString("display"));
        model.setDriver(conf.getInt("driver"));
        model.setLib(conf.getString("lib"));
        model.setMenu(conf.getString("menu"));
        model.setProgram(conf.getString("program"));

        ConfigFactory.insert(context, model);
    }

    public static void replaceAutoConfigs(final Context context, final JSONArray configs) {
        ConfigFactory.removeAuto(context);
        int max = configs.length();
        try {
            // The loop walks from the last index down. With 3 entries, max-- yields 2, 1 and 0,
            // then the check on 0 stops it. If an entry throws, the loop ends there: the old auto
            // configs are already removed, and only entries with higher indices have been
            // inserted.
            while (max-- > 0) {
                JSONObject conf = configs.getJSONObject(max);
                insertConfig(context, conf);
            }

        } catch (final Exception e) {
            Log.e("TAG", String.valueOf(e.getMessage()));
            Log.d("TAG", String.valueOf(e.getMessage()), e);
        }
    }

    public static void initDatabaseFiles(Context context) {
        // invoked to initialize the database
        AppDatabase.getInstance(context);
    }

    public static void initPreferences(final Activity context) {

        final String url = Preferences.getURL(context);
        final boolean isErrorReporting = Preferences.isErrorReporting(context);

        // With no stored URL, Constants keeps the system URL it already reports, and reporting is
        // turned off whatever the error-reporting preference says.
        if (url == null || url.length() <= 0) {
            Constants.setSystemUrl(Constants.getSystemUrl());
            Constants.setReporting(false);
            return;
        }

        Constants.setSystemUrl(url);
        Constants.setReporting(isErrorReporting);
    }

    public static void syncConfigs(final Context context) {

        final String autoUUID = Preferences.getConfID(context);

        // With no stored config id, no request is made.
        if (autoUUID.length() == 0) {
            return;
        }

        ConfigServices.getAsync(context, autoUUID, new ConfigServices.ConfigCallback() {

            @Override
            public void onError(Exception e) {
                Messenger.toastSafe(context, e.getMessage());
                Log.e("SYNC", e.getMessage());
                Log.d("SYNC", e.getMessage(), e);
            }

            @Override
            public void onResult(JSONArray configs) {
                replaceAutoConfigs(context, configs);
            }

        });

    }

}
