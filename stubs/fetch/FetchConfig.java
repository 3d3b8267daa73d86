/*
 * Stand-in for fetch2's FetchConfiguration under the app's own name (fetch2 is not served): how the
 * download queue runs. Logging and retry on network gain are kept but the stand-in does not act on
 * them.
 */
package fetch;

import android.content.Context;

import com.tonyodev.fetch2.DefaultFetchNotificationManager;
import com.tonyodev.fetch2.NetworkType;

import download.OkHttpDownloader;

public class FetchConfig {

    public Context context;
    public int maxConcurrent = 1;
    public boolean logging, autoStart = true, persistent = true, retryOnNetworkGain;
    public NetworkType networkType = NetworkType.ALL;
    public OkHttpDownloader downloader;
    public String namespace = "LibGlobalFetchLib";
    public DefaultFetchNotificationManager notificationManager;

    public static class Builder {
        final FetchConfig config = new FetchConfig();

        public Builder(Context context) {
            config.context = context.getApplicationContext();
        }

        /** downloads run at once */
        public Builder setMaxConcurrent(int n) { config.maxConcurrent = n; return this; }
        public Builder setEnableLogging(boolean on) { config.logging = on; return this; }
        public Builder setLogEnabled(boolean on) { config.logging = on; return this; }
        /** start the queued downloads when the queue is made */
        public Builder setAutoStart(boolean on) { config.autoStart = on; return this; }
        /** false: the download list lives in memory only */
        public Builder setPersistent(boolean on) { config.persistent = on; return this; }
        public Builder setRetryOnNetworkGain(boolean on) { config.retryOnNetworkGain = on; return this; }
        public Builder setNetworkType(NetworkType type) { config.networkType = type; return this; }
        public Builder setDownloader(OkHttpDownloader downloader) { config.downloader = downloader; return this; }
        public Builder setNamespace(String namespace) { config.namespace = namespace; return this; }
        public Builder setNotificationManager(DefaultFetchNotificationManager manager) { config.notificationManager = manager; return this; }

        public FetchConfig build() {
            if (config.downloader == null) config.downloader = new OkHttpDownloader(null);
            return config;
        }
    }
}
