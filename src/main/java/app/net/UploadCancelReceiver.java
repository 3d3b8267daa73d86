/*
 * Handles broadcasts from upload notifications. Only an intent whose action extra is cancelUpload
 * stops anything, using the uploadId extra; all other broadcasts are ignored.
 */
package app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.gotev.uploadservice.UploadService;

/**
 * Stops the upload whose notification's cancel action was tapped
 */
public class UploadCancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cancelUpload".equals(intent.getStringExtra("action"))) {
            UploadService.stopUpload(intent.getStringExtra("uploadId"));
        }
    }
}
