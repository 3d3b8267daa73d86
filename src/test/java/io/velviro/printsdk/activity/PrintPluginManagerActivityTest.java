/*
 * Checks the print plugin manager: how it lists each plugin with its state and what a click on
 * each state opens. install adds a fake app to Robolectric's package manager with a service that
 * answers the print-service interface, and returns the component name that the disabled-services
 * setting uses. The list adapter keeps one row per PrinterServices value, with the enum's ordinal
 * as its position, which is how plugin and the clicks address rows.
 */
package io.velviro.printsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.printservice.PrintService;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import io.velviro.printsdk.model.PrintPlugin;
import io.velviro.printsdk.model.PrintPlugin.PluginStatus;
import io.velviro.printsdk.util.PrinterServices;
import io.velviro.terminal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PrintPluginManagerActivityTest {

    final Application app = RuntimeEnvironment.getApplication();

    /** Installs a plugin app with its print service; gives the service's name. */
    String install(PrinterServices plugin) {
        PackageInfo info = new PackageInfo();
        info.packageName = plugin.getPackageName();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(info);
        ServiceInfo service = new ServiceInfo();
        service.packageName = info.packageName;
        // The service name is formed by appending ".PrintService" to the package name. Only its
        // package and the intent filter below make it a print service here.
        service.name = info.packageName + ".PrintService";
        packages.addOrUpdateService(service);
        ComponentName name = new ComponentName(service.packageName, service.name);
        packages.addIntentFilterForService(name, new IntentFilter(PrintService.SERVICE_INTERFACE));
        return name.flattenToString();
    }

    @Test
    public void listsPluginsWithStatesAndOpensPrintSettings() throws Exception {
        install(PrinterServices.MOPRIA);
        // The second plugin is installed but its service is listed in the disabled print services
        // setting, which is why its state is INSTALLED and not READY.
        Settings.Secure.putString(app.getContentResolver(), "disabled_print_services", install(PrinterServices.HP));

        PrintPluginManagerActivity activity = Robolectric.buildActivity(PrintPluginManagerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.plugin_manager_list_view);
        // Every known plugin has a row whether it is installed or not, so the count equals the
        // number of enum values.
        assertEquals(PrinterServices.values().length, list.getAdapter().getCount());
        assertEquals(PluginStatus.READY, plugin(list, PrinterServices.MOPRIA).getStatus());
        assertEquals(PluginStatus.INSTALLED, plugin(list, PrinterServices.HP).getStatus());
        assertEquals(PluginStatus.NOT_INSTALLED, plugin(list, PrinterServices.BROTHER).getStatus());
        TextView state = list.getAdapter().getView(PrinterServices.MOPRIA.ordinal(), null, list).findViewById(R.id.plugin_status);
        assertEquals("Ready", state.getText().toString());

        // A ready plugin opens the system print settings directly.
        list.performItemClick(null, PrinterServices.MOPRIA.ordinal(), 0);
        assertEquals(Settings.ACTION_PRINT_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // installed but turned off: the tips first, then the print settings
        list.performItemClick(null, PrinterServices.HP.ordinal(), 0);
        // A disabled plugin first shows a tips dialog, and only its OK button opens the print
        // settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(Settings.ACTION_PRINT_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        list.performItemClick(null, PrinterServices.BROTHER.ordinal(), 0);
        // A plugin that is not installed opens its store page through the application, and its
        // row's state changes to INSTALLING right away.
        assertEquals("market://details?id=com.brother.printservice", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(PluginStatus.INSTALLING, plugin(list, PrinterServices.BROTHER).getStatus());
    }

    static PrintPlugin plugin(ListView list, PrinterServices service) {
        // Rows are read back by ordinal, which assumes the adapter keeps the enum's order.
        return (PrintPlugin) list.getAdapter().getItem(service.ordinal());
    }
}
