/*
 * Builds the PendingIntent a notification uses to cancel an upload: a broadcast limited to this
 * package that carries the upload id. requestCode keeps intents for different uploads apart,
 * because extras do not count toward PendingIntent identity.
 */
package app.net;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class UploadCancelIntents {

    public static String NOTIFICATION_ACTION = "io.velviro.base.notification.action";

        public static PendingIntent createCancelUploadIntent(Context context, int requestCode, String uploadId) {
        Intent intent = new Intent(NOTIFICATION_ACTION);
        intent.putExtra("action", "cancelUpload");
        intent.putExtra("uploadId", uploadId);
        // Only a broadcast for this package reaches the receiver declared in the manifest.
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
