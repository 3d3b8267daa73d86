/*
 * Orders ResolveInfo entries by the label of their activity, loaded through the context's
 * PackageManager and compared with case-sensitive String.compareTo.
 */
package app.welbelia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

public class LabelComparator implements Comparator<ResolveInfo> {

    public final PackageManager packageManager;

    public LabelComparator(final Context activity) {
        packageManager = activity.getPackageManager();
    }

    @Override
    public int compare(ResolveInfo a, ResolveInfo b) {
        // Both labels are loaded again on every comparison, so sorting loads each label several
        // times.
        final String aLabel = a.activityInfo.loadLabel(packageManager).toString();
        final String bLabel = b.activityInfo.loadLabel(packageManager).toString();
        return aLabel.compareTo(bLabel);
    }
}
