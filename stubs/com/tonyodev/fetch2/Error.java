/* Stand-in for fetch2's com.tonyodev.fetch2.Error (fetch2 is not served): why a download or an enqueue failed. */
package com.tonyodev.fetch2;

/**
 * fetch2 has many more error constants.
 */
public enum Error {
    NONE, UNKNOWN, REQUEST_NOT_SUCCESSFUL, FETCH_DATABASE_ERROR;

    public Throwable throwable;

    public Throwable getThrowable() {
        return throwable;
    }
}
