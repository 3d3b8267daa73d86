/*
 * Finds installed activities that declare the plugin category and launches the one the user picks,
 * with session and preference extras. showList fills the shared static plugins cache through
 * reload and getPackages when it is null or empty, then lists the entries in a dialog.
 * onPluginChosen turns the tapped index into an explicit intent for the listener. The listener
 * from selectPlugin hands that intent to launchPlugin, which adds extras and either starts the
 * plugin directly or first fetches the terminal screen and starts it through startPluginWithData.
 * Results return to the calling activity with request code 97 for the macro activity and 99 for
 * others.
 */
package io.velviro.terminal.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListAdapter;

import io.velviro.base.Constants;
import io.velviro.base.service.SessionServices;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;
import io.velviro.terminal.R;
import io.velviro.terminal.activity.MacroActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.welbelia.LabelComparator;
import app.welbelia.ResolveInfoAdapter;
import app.terminal.view.TerminalHolder;

/**
 * An enum with no constants, used only to hold static members.
 */
public enum PluginFactory {

    ;

    /**
     * Cache shared by all callers; only reload assigns it, and onPluginChosen indexes it by dialog
     * position, so it must be the same list the adapter displays.
     */
    public static List<ResolveInfo> plugins;
    /**
     * Query intent for plugins; the static block adds the plugin category once, when the class
     * loads.
     */
    public static final Intent pluginIntent = new Intent(Intent.ACTION_SEND);

    static {
        pluginIntent.addCategory("io.velviro.PLUGIN");
    }

    /**
     * Plugins selector callback
     */
    public interface PluginSelectListener {

        /**
         * Callback, called with the selected plugin
         *
         * @param intent selected plugin data
         * @param info   additional activity info
         */
        void onPluginSelected(Intent intent, ActivityInfo info);

    }

    /**
     * The screen text goes into the SCREEN_DATA extra; start failures, such as no matching
     * activity, are logged and swallowed.
     */
    public static void startPluginWithData(Intent intent, Activity mContext, String data) {

        try {
            intent.putExtra("io.velviro.SCREEN_DATA", data);
            mContext.startActivityForResult(intent, 99);
        } catch (Exception e) {
            Log.e("PluginFactory", String.valueOf(e.getMessage()));
        }

    }

    public static void launchPlugin(Activity mContext, String macrovar, TerminalHolder terminalHolder, Intent intent, ActivityInfo info) {

        // Needs an explicit component, such as the one onPluginChosen sets.
        String pkgName = intent.getComponent().getPackageName();

        // The macro package is never launched itself; MacroActivity opens instead with code 97 and
        // without any of the extras below.
        if ("io.velviro.macro".equals(pkgName)) {

            mContext.startActivityForResult(new Intent(mContext, MacroActivity.class), 97);
            return;

        } else if ("io.velviro.scanner".equals(pkgName)) {
            intent.putExtra("LICENSE_KEY", "YOUR-LICENSE-KEY");
            // The scanner also receives the current screen orientation.
            intent.putExtra("screen", mContext.getResources().getConfiguration().orientation);
        }

        // Auto submit is sent as the int 1 or 0, while auto transfer is sent as a boolean.
        int autoSubmit = Preferences.isAutoSubmit(mContext) ? 1 : 0;
        boolean autoTransfer = Preferences.isAutoTransfer(mContext);

        intent.putExtra("io.velviro.AUTO_SUBMIT", autoSubmit);
        intent.putExtra("io.velviro.AUTO_TRANSFER", autoTransfer);
        intent.putExtra("io.velviro.SERVICE", Constants.getSystemUrl());
        intent.putExtra("io.velviro.SESSION", SessionServices.getCookie());
        intent.putExtra("BarcodeType", 0);

        if (macrovar != null) {
            intent.putExtra("io.velviro.VALUE", macrovar);
        }

        boolean screenInfo = false;
        boolean screenData = false;

        // Plugins opt in to screen content through activity meta-data; missing or empty meta-data
        // leaves both flags false.
        Bundle metaData = info.metaData;

        if ((metaData != null) && (metaData.size() > 0)) {
            screenInfo = metaData.getBoolean("io.velviro.SCREEN_INFO", false);
            screenData = metaData.getBoolean("io.velviro.SCREEN_DATA", false);
        }

        // Screen info needs a live terminal view. The scripts fetch the screen, including its data
        // when screenData is true, and the callback starts the plugin later with code 99. Without
        // a terminal view the plugin is started at once.
        if (screenInfo && terminalHolder.getTerminalView() != null) {
            terminalHolder.getScripts().getScreen(screenData, data -> startPluginWithData(intent, mContext, data));

        } else {

            try {

                if (info.name.equals(MacroActivity.class.getCanonicalName())) {

                    mContext.startActivityForResult(intent, 97);

                } else {
                    mContext.startActivityForResult(intent, 99);
                }

            } catch (Exception e) {
                Log.e("PluginFactory", String.valueOf(e.getMessage()));
            }

        }

    }

    /**
     * Build list of plugins in system. Plugin must declare category "io.velviro.PLUGIN"
     *
     * @param context context to use
     * @param intent  intent to use
     * @return ResolveInfo list of resolve information
     */
    @SuppressWarnings({"squid:S2095", "squid:S1192"})
    public static List<ResolveInfo> getPackages(final Context context, final Intent intent) {

        List<ResolveInfo> allowedActivities = new ArrayList<>();
        PackageManager pm = context.getPackageManager();

        // GET_RESOLVED_FILTER fills ResolveInfo.filter for the check below, and GET_META_DATA
        // fills the meta-data that launchPlugin reads.
        int flags = PackageManager.GET_META_DATA | PackageManager.GET_RESOLVED_FILTER;
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, flags);

        for (final ResolveInfo activity : activities) {

            ActivityInfo info = activity.activityInfo;
            IntentFilter filter = activity.filter;

            // Entries without a resolved filter are dropped, as are those whose filter lacks
            // ACTION_SEND or the plugin category.
            if (filter != null) {

                if (!filter.hasAction(Intent.ACTION_SEND) || !filter.hasCategory("io.velviro.PLUGIN")) {
                    continue;
                }
                allowedActivities.add(activity);
            }

        }

        // Sorted with LabelComparator, so the dialog lists plugins in that order.
        Collections.sort(allowedActivities, new LabelComparator(context));
        return allowedActivities;
    }

    public static void onPluginChosen(final PluginSelectListener listener, DialogInterface dialog, int which) {

        // Without a listener, a tap in the dialog is ignored.
        if (listener == null) return;

        ResolveInfo plugin = plugins.get(which);
        ActivityInfo info = plugin.activityInfo;
        Intent intent = new Intent();

        // The new intent carries only the component; the query's action and category are not
        // copied.
        intent.setComponent(new ComponentName(info.packageName, info.name));
        listener.onPluginSelected(intent, info);

    }

    public static boolean isCallable(Activity activity, Intent intent) {
        // MATCH_ALL asks for unfiltered results; the method returns true when at least one
        // activity resolves.
        int flags = PackageManager.MATCH_ALL;
        List<ResolveInfo> actsList = activity.getPackageManager().queryIntentActivities(intent, flags);
        return (actsList.size() > 0);
    }

    public static void reload(final Context context) {
        plugins = getPackages(context, pluginIntent);
    }

    public static void selectPlugin(final TerminalHolder terminalHolder, final String macrovar) {

        Activity mContext = terminalHolder.getActivity();
        PluginSelectListener listener = (intent, info) -> launchPlugin(mContext, macrovar, terminalHolder, intent, info);
        showList(mContext, listener);
    }

    public static void showList(final Activity mContext, final PluginSelectListener listener) {

        // An empty cache is queried again on every call, so a plugin installed later shows up; a
        // non-empty cache is reused as it is.
        if (plugins == null || plugins.size() == 0) {
            reload(mContext);
        }

        if (plugins.size() == 0) {
            Messenger.toast(mContext, R.string.no_plugins_installed);
            return;
        }

        // The adapter wraps the cached list itself, which keeps dialog positions aligned with the
        // indexes in onPluginChosen.
        ListAdapter adapter = new ResolveInfoAdapter(mContext, android.R.layout.select_dialog_item, android.R.id.text1, plugins);

        new AlertDialog.Builder(mContext).setTitle(R.string.title_plugins).setAdapter(adapter, (dialog, which) -> {
            onPluginChosen(listener, dialog, which);
        }).show();
    }

}
