/*
 * Builds one PrintPlugin per PrinterServices entry and keeps their states in line with the device.
 * refresh() combines isInstalled(), a package version check, with isEnabled(), a lookup in the
 * system's print-service settings. requestInstall() sends the user to the Play Store. Each
 * getInstance call builds a new manager, so a state such as INSTALLING exists only in the instance
 * that set it.
 */
package manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.printservice.PrintService;
import android.provider.Settings;

import androidx.core.content.pm.PackageInfoCompat;

import io.velviro.printsdk.model.PrintPlugin;
import io.velviro.printsdk.model.PrintPlugin.PluginStatus;
import io.velviro.printsdk.util.PrinterServices;

/**
 * The plugins of PrinterServices and their states on this device.
 */
public class PluginManager {

    private final Context context;
    private final PrintPlugin[] plugins;

    public static PluginManager getInstance(Context context) {
        // Only the application context is kept, which is also why requestInstall must add
        // FLAG_ACTIVITY_NEW_TASK.
        return new PluginManager(context.getApplicationContext());
    }

    private PluginManager(Context context) {
        this.context = context;
        PrinterServices[] services = PrinterServices.values();
        plugins = new PrintPlugin[services.length];
        for (int i = 0; i < services.length; i++) {
            plugins[i] = new PrintPlugin(services[i]);
        }
        // States are read at once, so getPlugins() is meaningful right after construction.
        refresh();
    }

    public PrintPlugin[] getPlugins() {
        // Returns the live array, not a copy; its order follows PrinterServices.values().
        return plugins;
    }

    /**
     * Reads each state again; a plugin being installed stays so until it is there.
     */
    public void refresh() {
        for (PrintPlugin plugin : plugins) {
            if (isInstalled(plugin)) {
                plugin.setStatus(isEnabled(plugin) ? PluginStatus.READY : PluginStatus.INSTALLED);
            } else if (plugin.getStatus() != PluginStatus.INSTALLING) {
                plugin.setStatus(PluginStatus.NOT_INSTALLED);
            }
        }
    }

    public boolean isInstalled(PrintPlugin plugin) {
        PrinterServices service = plugin.getService();
        try {
            // A package that is present but older than getMinimumVersion() counts as not
            // installed, e.g. version 40 against a minimum of 42.
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager()
                    .getPackageInfo(service.getPackageName(), 0)) >= service.getMinimumVersion();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Enabled: the plugin has a print service that is turned on. Android 7+ lists the services
     * turned off, older versions the ones turned on.
     */
    public boolean isEnabled(PrintPlugin plugin) {
        boolean listsOff = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        String list = Settings.Secure.getString(context.getContentResolver(),
                listsOff ? "disabled_print_services" : "enabled_print_services");
        // Only services of the plugin's package that answer the print service action are checked;
        // a package without one is never enabled.
        Intent intent = new Intent(PrintService.SERVICE_INTERFACE).setPackage(plugin.getService().getPackageName());

        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            String name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name).flattenToString();
            // True when membership differs from listsOff. On Android 7+ a service missing from the
            // disabled list, or a null list, counts as on; before that, the service must appear in
            // the enabled list. Matching is a substring test on the setting's text.
            if ((list != null && list.contains(name)) != listsOff) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the plugin's store page; the "other" entries name no package, so they get a search.
     */
    public boolean requestInstall(PrintPlugin plugin) throws Exception {
        String name = plugin.getService().getPackageName();
        Uri uri = Uri.parse(name.contains(" ") ? "market://search?q=" + Uri.encode(name) : "market://details?id=" + name);
        // Errors from starting the store activity reach the caller; true is returned only after
        // the activity was started.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
