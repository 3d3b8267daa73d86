/*
 * Stand-in for fetch2's AbstractFetchListener under the app's own name (fetch2 is not served): the
 * download callbacks, called on the main thread; each does nothing until overridden.
 */
package fetch;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;

public abstract class DownloadListenerAdapter {

    public void onCompleted(Download download) {
    }

    public void onError(Download download, Error error, Throwable throwable) {
    }
}
