/* Stand-in for fetch2's com.tonyodev.fetch2.EnqueueAction (fetch2 is not served): a new request replaces a download of the same file. */
package com.tonyodev.fetch2;

/**
 * fetch2 also has other actions, such as UPDATE_ACCORDINGLY.
 */
public enum EnqueueAction {
    REPLACE_EXISTING
}
