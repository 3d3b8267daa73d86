/*
 * Stand-in for fetch2's FetchConfiguration (fetch2 is not served): how the download queue runs.
 * The settings it does not keep are those the queue has as the app sets them (in memory, started
 * when queued, any network) or does not act on (logging, retry).
 */
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public class FetchConfiguration {

    public Context context;
    /**
     * Left unset, this is 0 here, whereas fetch2 defaults to 1.
     */
    public int maxConcurrent;
    public OkHttpDownloader downloader;
    /**
     * Left unset, this stays null here, whereas fetch2 falls back to a default namespace.
     */
    public String namespace;
    public DefaultFetchNotificationManager notificationManager;

    public static class Builder {
        final FetchConfiguration config = new FetchConfiguration();

        public Builder(Context context) {
            config.context = context.getApplicationContext();
        }

        /** downloads run at once */
        public Builder setMaxConcurrent(int n) { config.maxConcurrent = n; return this; }
        public Builder setEnableLogging(boolean on) { return this; }
        public Builder setLogEnabled(boolean on) { return this; }
        public Builder setAutoStart(boolean on) { return this; }
        public Builder setPersistent(boolean on) { return this; }
        public Builder setRetryOnNetworkGain(boolean on) { return this; }
        public Builder setNetworkType(NetworkType type) { return this; }
        public Builder setDownloader(OkHttpDownloader downloader) { config.downloader = downloader; return this; }
        public Builder setNamespace(String namespace) { config.namespace = namespace; return this; }
        public Builder setNotificationManager(DefaultFetchNotificationManager manager) { config.notificationManager = manager; return this; }

        public FetchConfiguration build() {
            return config;
        }
    }
}
