/* Stand-in for fetch2's com.tonyodev.fetch2.Download (fetch2 is not served): a download as its listeners see it. */
package com.tonyodev.fetch2;

import android.net.Uri;

/**
 * fetch2's Download also reports status, progress and byte counts, which this stub lacks.
 */
public interface Download {
    int getId();
    String getFile();
    int getGroup();
    String getTag();
    long getIdentifier();
    /** a new request made from this download */
    Request getRequest();
    Uri getFileUri();
}
