/*
 * Shows the print plugins reported by PluginManager and acts on a tapped one: a ready plugin opens
 * system print settings, an installed one shows a tips dialog pointing there, and any other is
 * passed to the manager for installation. A package-added receiver registered in onCreate watches
 * for packages listed in PrinterServices and rebuilds the list at once while the screen is
 * resumed, or otherwise sets a flag that the next onResume consumes. The static isResumed and
 * needPluginRefresh fields carry this state between the receiver and the lifecycle callbacks.
 */
package io.velviro.printsdk.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import adapter.PluginAdapter;

import manager.PluginManager;

import io.velviro.printsdk.model.PrintPlugin;
import io.velviro.printsdk.util.PrinterServices;
import io.velviro.shared.BaseActivity;

import printres.R;

import java.util.Objects;

public class PrintPluginManagerActivity extends BaseActivity {

    /**
     * Static, so shared by every instance of this activity; onResume and onPause keep isResumed
     * current.
     */
    public static boolean isResumed;
    public static boolean needPluginRefresh;

    public ListView pluginListView;
    public BroadcastReceiver packageReceiver;
    public PluginManager pluginManager;
    public PluginAdapter pluginAdapter;

    /**
     * Bound to the tips dialog's OK button: starts print settings, then dismisses the dialog.
     */
    private void openPrintSettings(Dialog dialog, View view) {
        Intent intent = new Intent(Settings.ACTION_PRINT_SETTINGS);
        startActivity(intent);
        dialog.dismiss();
    }

    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void onPluginItemClick(
        AdapterView parent,
        View view,
        final int position,
        long id
    ) {
        PrintPlugin plugin = (PrintPlugin) pluginAdapter.getItem(position);

        if (plugin.getStatus().equals(PrintPlugin.PluginStatus.READY)) {
            Intent intent = new Intent(Settings.ACTION_PRINT_SETTINGS);
            startActivity(intent);

        } else if (pluginManager != null && pluginManager.isInstalled(plugin)) {
            showEnableTipsDialog();

        } else {
            try {
                if (pluginManager.requestInstall(plugin)) {
                    // The plugin is marked installing only when the manager accepts the request; a
                    // thrown exception is logged under PRTMGR and leaves the plugin unchanged.
                    plugin.markInstalling();
                }

            } catch (Exception exception) {
                Log.e("PRTMGR", String.valueOf(exception.getMessage()));
            }
        }
    }

    public final void rebuildPluginList() {
        // The manager is refreshed before the plugins are read so newly added packages appear, and
        // a fresh adapter replaces the old one.
        pluginManager.refresh();

        PrintPlugin[] pluginList = loadPlugins();

        pluginAdapter = new PluginAdapter(this, pluginList);
        pluginListView.setAdapter(pluginAdapter);

        // A pending refresh shows the tips only on API 23 and below, but the flag is cleared on
        // every version, so one package event yields at most one dialog.
        if (needPluginRefresh) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                showEnableTipsDialog();

            needPluginRefresh = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this activity in light mode whatever the app's night setting.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_print_plugin_manger);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
            actionBar.setElevation(2.0F);
        }

        pluginListView = findViewById(R.id.plugin_manager_list_view);
        pluginManager = PluginManager.getInstance(this);
        pluginAdapter = new PluginAdapter(this, loadPlugins());
        pluginListView.setAdapter(pluginAdapter);
        pluginListView.setOnItemClickListener((parent, view, position, id) -> {
            onPluginItemClick(parent, view, position, id);
        });

        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Package broadcasts carry a package: URI whose scheme-specific part is the
                // package name; requireNonNull throws if the intent has no data.
                String packageName = Objects.requireNonNull(intent.getData())
                        .getEncodedSchemeSpecificPart();

                if (isPrinterService(packageName)) {
                    if (isResumed)
                        rebuildPluginList();
                    else
                        needPluginRefresh = true;
                }
            }
        };

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a data URI, so without this scheme the filter would match none
        // of them.
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(packageReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The action bar's up arrow behaves like the back button.
            super.onBackPressed();
            this.invalidateOptionsMenu();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        rebuildPluginList();
    }

    public final void showEnableTipsDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_before_enable_tips);

        Button mOkBtn = dialog.findViewById(R.id.dialog_ok_btn);
        mOkBtn.setOnClickListener(view -> openPrintSettings(dialog, view));

        Button mCancelBtn =  dialog.findViewById(R.id.dialog_cancel_btn);
        mCancelBtn.setOnClickListener(view -> dismissDialog(dialog, view));

        dialog.show();
    }

    public final PrintPlugin[] loadPlugins() {
        // Returns null before the manager is set; onCreate assigns pluginManager before its first
        // call.
        if (pluginManager == null)
            return null;

        return pluginManager.getPlugins();
    }

    public final boolean isPrinterService(String packageName) {
        boolean found = false;

        // Linear scan over the PrinterServices constants; the first match ends the loop, and no
        // match returns false.
        for (PrinterServices service : PrinterServices.values()) {
            if (packageName.equals(service.getPackageName())) {
                found = true;
                break;
            }
        }

        return found;
    }
}
