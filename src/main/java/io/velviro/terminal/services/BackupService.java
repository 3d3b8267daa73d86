/*
 * Runs preferences import and export as queued background work, choosing the operation from the
 * intent action. onHandleWork wraps handleIntent so any exception is logged rather than thrown,
 * and stopSelf runs afterwards either way.
 */
package io.velviro.terminal.services;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.JobIntentService;

import io.velviro.base.util.ImportExport;
import io.velviro.base.util.FilePathResolver;

import java.io.File;

/**
 * Service to handle preferences backup/import operations
 *
 */
public class BackupService extends JobIntentService {

    @Override
    public void onHandleWork(Intent intent) {
        try {
            handleIntent(intent);
        } catch (Exception e) {
            // String.format turns a null exception message into the text "null", so the log calls
            // never receive a null message.
            String msg = String.format("%s", e.getMessage());
            Log.e("BackupService", msg);
            Log.d("BackupService", msg, e);
        } finally {
            stopSelf();
        }
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();

        // Any action other than IMPORT or EXPORT, including a missing one, falls through and does
        // nothing.
        if ("IMPORT".equals(action)) {

            Uri dataUri = intent.getData();

            if (dataUri == null) {
                return;
            }

            String path = FilePathResolver.resolvePath(this, dataUri);
            File file = new File(path);

            ImportExport.importPreferences(this, file);
            return;
        }

        if ("EXPORT".equals(action)) {
            ImportExport.exportPreferences(this);
        }

    }
}
