/*
 * Stand-in for fetch2's AbstractFetchListener (fetch2 is not served): the download callbacks,
 * called on the main thread; each does nothing until overridden.
 */
package com.tonyodev.fetch2;

/**
 * fetch2's listener also has callbacks such as onProgress and onQueued, which this stub lacks.
 */
public abstract class AbstractFetchListener {

    public void onCompleted(Download download) {
    }

    public void onError(Download download, Error error, Throwable throwable) {
    }
}
