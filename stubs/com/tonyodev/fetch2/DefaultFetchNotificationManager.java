/*
 * Stand-in for fetch2's com.tonyodev.fetch2.DefaultFetchNotificationManager (fetch2 is not served):
 * shows a notification for each download's progress, end or failure.
 */
package com.tonyodev.fetch2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tonyodev.fetch2.database.DownloadInfo;

import java.io.File;

public abstract class DefaultFetchNotificationManager {

    public static final String CHANNEL = "fetch_notification";

    public final Context context;

    public DefaultFetchNotificationManager(Context context) {
        this.context = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** the app overrides it; fetch2 asks it for its notifications' actions, which the stand-in has none of */
    public abstract Fetch getFetchInstanceForNamespace(String namespace);

    public void postDownloadUpdate(DownloadInfo download) {
        boolean done = download.getStatus() != Status.DOWNLOADING;
        int percent = download.getTotal() > 0 ? (int) (100 * download.getDownloaded() / download.getTotal()) : 0;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(done ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(new File(download.getFile()).getName())
                .setContentText(download.getStatus().name().toLowerCase())
                .setOngoing(!done)
                .setProgress(done ? 0 : 100, percent, !done && download.getTotal() <= 0);
        // Each download gets its own notification with no group summary or actions, whereas fetch2
        // groups a download's notification under its group id.
        NotificationManagerCompat.from(context).notify(download.getId(), builder.build());
    }
}
