/*
 * Clears downloads and cached files as queued background work. requestClear packs a notify flag
 * and a driver number into an explicit intent and enqueues it under job id 1002. onHandleWork
 * reads those extras back, clears downloads for that driver and then deletes the files in the
 * cache folder, showing a toast afterwards when notify was set.
 */
package io.velviro.terminal.services;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.JobIntentService;

import io.velviro.base.events.DownloadEvent;
import io.velviro.base.service.Downloader;
import io.velviro.base.util.Messenger;

import java.io.File;

/**
 * Cache service to manage cached files removal
 *
 */
public class CacheService extends JobIntentService {

	/**
	 * Enqueue service for job service scheduler
	 * @param ctx - Application context
	 * @param work - Intent to perform
	 */
	public static void enqueueJob(Context ctx, Intent work) {
		enqueueWork(ctx, CacheService.class, 1002, work);
	}

	/**
	 * Request to clear cache
	 * @param ctx - Application context
	 * @param notify - true to notify request complete
	 * @param driver - driver to clear
	 */
	public static void requestClear(Context ctx, boolean notify, int driver) {

		// The intent names this class explicitly so enqueueWork delivers it here.
		final Intent work = new Intent();
		work.setClassName(ctx, CacheService.class.getCanonicalName());
		work.putExtra("notify", notify);
		work.putExtra("driver", driver);

		try {
			enqueueJob(ctx, work);
		} catch (IllegalStateException e) {
			// A failed enqueue is only logged, and the caller gets no signal that the request was
			// dropped.
			Log.e("CacheService", e.getMessage());
			Log.d("CacheService", e.getMessage(), e);
		}

	}

	@Override
	public void onHandleWork(Intent intent) {

		final boolean notify = intent.getBooleanExtra("notify", false);
		// Without a driver extra the default -1 makes clearDownloads clear every type.
		final int driver = intent.getIntExtra("driver", -1);

		try {
			clearDownloads(driver);
			deleteCachedFiles();
		} catch (Exception e) {
			Log.e("CacheService", e.getMessage());
			Log.d("CacheService", e.getMessage(), e);
		} finally {
			// Because this is in finally, the toast below also appears when clearing threw
			// partway.
			stopSelf();

			if (notify) {
				Messenger.toastSafe(this, "Cache cleared!");
			}
		}

	}

	public final void clearDownloads(final int driver) {

		if (driver < 0) {
			Downloader.clear();
			return;
		}

		DownloadEvent.TYPE type = null;

		// Only drivers 0, 2, 6, 7 and 8 map to a type; for example driver 3 leaves type null and
		// nothing is cleared.
		switch (driver) {

			case 0:
				type = DownloadEvent.TYPE.PDF;
				break;

			case 2:
				type = DownloadEvent.TYPE.TXT;
				break;

			case 6:
				type = DownloadEvent.TYPE.JSX;
				break;

			case 7:
				type = DownloadEvent.TYPE.HPT;
				break;

			case 8:
				type = DownloadEvent.TYPE.ZPL;
				break;
		}

		if (type != null) {
			Downloader.clear(type);
		}

	}

	public final File getCacheDirectory() {
		return new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Downloader.CACHE);
	}

	public final void deleteCachedFiles() {

		final File folder = getCacheDirectory();

		if (folder == null || !folder.exists()) {
			return;
		}

		final File[] files = folder.listFiles();

		if (files == null) {
			return;
		}

		// Only plain files at the top level are deleted; subdirectories and their contents stay.
		for (File f : files) {
			if (f.isFile()) {
				f.delete();
			}
		}
	}

}
