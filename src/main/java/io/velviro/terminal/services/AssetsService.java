package io.velviro.terminal.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import io.velviro.base.assets.AssetsSynchronizer;

/**
 * Service to start assets synchronization
 *
 */
public class AssetsService extends JobIntentService {

	public static void enqueueSync(Context ctx, Intent intent) {
		// Job id 1000 must stay the same for every enqueue of this class. CacheService uses 1002.
		enqueueWork(ctx, AssetsService.class, 1000, intent);
	}

	/**
	 * Enqueue service for job service scheduler
	 * @param ctx - Application context
	 */
	public static void startSync(Context ctx) {
		enqueueSync(ctx, new Intent(ctx, AssetsService.class));
	}

	@Override
	public void onHandleWork(Intent intent) {
		AssetsSynchronizer.start(this);
	}
}
