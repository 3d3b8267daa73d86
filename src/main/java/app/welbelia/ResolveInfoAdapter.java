/*
 * Shows ResolveInfo entries in list rows. ArrayAdapter inflates or reuses each row and fills the
 * labelViewId TextView. getView then replaces that text with the activity label and puts the
 * activity icon at the text's start, 12 dp apart. Any exception during that step is logged under
 * the tag "PLUGIN", and the row is returned as the superclass built it.
 */
package app.welbelia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ResolveInfoAdapter extends ArrayAdapter<ResolveInfo> {

    public final PackageManager packageManager;
    public final List<ResolveInfo> items;
    public final int labelViewId;

    public ResolveInfoAdapter(final Context activity, int layout, int labelViewId, List<ResolveInfo> items) {
        super(activity, layout, labelViewId, items);
        packageManager = activity.getPackageManager();
        this.labelViewId = labelViewId;
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The superclass reuses a recycled view when one is given and sets the text from the
        // item's toString.
        View row = super.getView(position, view, parent);
        try {
            ResolveInfo info = items.get(position);
            final Drawable icon = info.activityInfo.loadIcon(packageManager);
            final CharSequence name = info.activityInfo.loadLabel(packageManager);
            // The layout must contain a TextView with this id; otherwise the failure is caught and
            // logged below.
            TextView textView = row.findViewById(labelViewId);
            textView.setText(name);
            // Intrinsic bounds draw the icon at its own size.
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            // Converts 12 dp to pixels, for example 24 px at density 2.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
            textView.setCompoundDrawablePadding(padding);
        } catch (Exception e) {
            Log.e("PLUGIN", String.valueOf(e.getMessage()), e);
        }
        return row;
    }
}
