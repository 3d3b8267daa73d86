/* Stand-in for fetch2's com.tonyodev.fetch2.Status (fetch2 is not served): the state of a download. */
package com.tonyodev.fetch2;

public enum Status {
    /**
     * fetch2's Status also has PAUSED, REMOVED, DELETED and ADDED, each with an int value; this
     * enum has neither those states nor the values.
     */
    NONE, QUEUED, DOWNLOADING, COMPLETED, CANCELLED, FAILED
}
