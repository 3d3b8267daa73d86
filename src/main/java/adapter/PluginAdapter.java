/*
 * Feeds a list widget one row per PrintPlugin, showing the plugin service's icon, its package name
 * and a localized status label. The array is held as given, and positions index it directly. A
 * null array reads as an empty list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.velviro.printsdk.model.PrintPlugin;
import io.velviro.terminal.R;

/**
 * Rows of the print plugin list: icon, name and state.
 */
public class PluginAdapter extends BaseAdapter {

    private final Context context;
    private final PrintPlugin[] plugins;

    public PluginAdapter(Context context, PrintPlugin[] plugins) {
        this.context = context;
        this.plugins = plugins;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, but getItem and getView still index the array, so they
        // may only be called for positions below this count.
        return plugins == null ? 0 : plugins.length;
    }

    @Override
    public Object getItem(int position) {
        return plugins[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused as it is; every field is set again below, so no values from
            // an earlier plugin remain.
            view = LayoutInflater.from(context).inflate(R.layout.item_print_plugin, parent, false);
        }
        PrintPlugin plugin = plugins[position];
        ((ImageView) view.findViewById(R.id.plugin_icon)).setImageResource(plugin.getService().getIcon());
        ((TextView) view.findViewById(R.id.plugin_name)).setText(plugin.getService().getPackageName());
        ((TextView) view.findViewById(R.id.plugin_status)).setText(
                context.getResources().getStringArray(R.array.plugin_status)[plugin.getStatus().ordinal()]);
        return view;
    }
}
