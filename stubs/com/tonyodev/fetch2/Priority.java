/* Stand-in for fetch2's com.tonyodev.fetch2.Priority (fetch2 is not served): a download's priority. */
package com.tonyodev.fetch2;

/**
 * fetch2 also has LOW.
 */
public enum Priority {
    NORMAL, HIGH
}
