/*
 * Refreshes a downloadable asset bundle in the app's cache at most once every few days. start
 * checks the stored sync time, fetches a remote descriptor, skips the download when the installed
 * app build is newer, then downloads the zip, checks its SHA-1 and unpacks it into cache/assets.
 * State is shared through AssetsPreferences: the timestamp throttles attempts and the build
 * records what was installed. The HTTP calls block the caller.
 */
package io.velviro.base.assets;

import android.content.Context;
import android.util.Log;

import io.velviro.base.service.HttpService;
import io.velviro.base.service.JsonUtil;
import io.velviro.base.util.FileUtil;
import io.velviro.base.util.UtilsMobile;
import io.velviro.base.util.ZipUtil;

import config.RemoteConfig;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

public enum AssetsSynchronizer {
	;

	private final static String TAG = "ASSETS";
	private final static String ORIGIN = "https://api.vendor.example";
	private final static String URL_REMOTE = ORIGIN + "/services/web/release/assets";
	private final static int DAYS = 5;

	public static boolean isSyncRequired(final Context context) {

		final long now = System.currentTimeMillis();
		final long tstamp = AssetsPreferences.getTimestamp(context);
		final int days = getDays(now, tstamp);
		// A stored 0 means no sync yet. getDays truncates, so 5 days 23 hours gives 5 and no sync,
		// while 6 days gives 6 and a sync.
		return tstamp == 0 || days > DAYS;
	}

	public static boolean isAppAssets(final Context context) {
		return isAppAssets(context, AssetsPreferences.getBuild(context));
	}

	public static boolean isAppAssets(final Context context, final int remote) {

		final int local = AssetsSynchronizer.getBuild(context);

		// A remote build of 0 never counts as older than the app.
		if (remote == 0) {
			return false;
		}

		// For example, app version 120 against remote 118 gives true, meaning the app's own assets
		// are newer and no download is needed.
		return local > remote;
	}

	public static boolean validate(final Context context, final File file, final String sha1) {
		return sha1.equalsIgnoreCase(FileUtil.sha1(file));
	}

	public static int getDays(final long tstamp1, final long tstamp2) {
		// Taking the absolute value makes the order of the two stamps irrelevant, so a clock set
		// back still counts the elapsed gap.
		final long timeInMilliSeconds = Math.abs(tstamp1 - tstamp2);
		return (int) TimeUnit.DAYS.convert(timeInMilliSeconds, TimeUnit.MILLISECONDS);
	}

	public static int getBuild(final Context context) {
		try {
			return UtilsMobile.getAppVersion(context);
		} catch (final Exception e) {
			Log.e(TAG, e.getMessage());
			// Returning 0 on failure makes isAppAssets false for any positive remote build.
			return 0;
		}
	}

	public static boolean extract(Context context, File file) {

		final File root = getRoot(context);

		// Old contents are removed first so that files dropped from a new bundle don't linger.
		if (root.exists()) {
			FileUtil.deleteDir(root);
		}

		root.mkdirs();

		final boolean rc = ZipUtil.extractZipFile(file, root);
		// The zip is deleted whether or not extraction succeeded.
		file.delete();
		return rc;
	}

	public static File getRoot(Context context) {

		return new File(context.getCacheDir(), "assets");

	}

	public static void start(final Context context) {

		if (!isSyncRequired(context)) {
			return;
		}

		final RemoteConfig config = getRemoteConfig(context);

		if (config == null) {
			// Failures still record the time, so the next attempt waits out the full interval.
			AssetsPreferences.setTimestamp(context, System.currentTimeMillis());
			return;
		}

		if (isAppAssets(context, config.build)) {
			AssetsPreferences.setTimestamp(context, System.currentTimeMillis());
			return;
		}

		final File file = download(context, config);

		if (file == null || !file.exists()) {
			AssetsPreferences.setTimestamp(context, System.currentTimeMillis());
			return;
		}

		if (!validate(context, file, config.sha1)) {
			AssetsPreferences.setTimestamp(context, System.currentTimeMillis());
			return;
		}

		final boolean rc = extract(context, file);

		// Only success stores the build; a failed extraction leaves the timestamp untouched, so
		// the next start tries again.
		if (rc) {
			AssetsPreferences.setBuild(context, config.build);
			AssetsPreferences.setTimestamp(context, System.currentTimeMillis());
		}

	}

	public static JSONObject getRemoteValues(final Context context) {

		final Request request = new Request.Builder().addHeader("Origin", ORIGIN).url(URL_REMOTE).build();

		final Response response;

		try {
			response = HttpService.execute(context, request);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			Log.d(TAG, e.toString(), e);
			return null;
		}

		// Status 400, 495, 496 over HTTPS and 404 end the lookup with null; any other status is
		// parsed, and a body without success true plus a data object also gives null.
		final int code = response.code();

		// 495 / 496: client certificate errors
		if (code == 400 //
				|| code == 495 //
				|| (code == 496 && request.isHttps())) {
			response.close();
			return null;
		}

		if (code == 404) {
			response.close();
			return null;
		}

		JSONObject bind = null;

		try {

			final JSONObject jMaster = JsonUtil.parseResponse(response);

			if (jMaster.has("success") && jMaster.getBoolean("success") && jMaster.has("data")) {
				bind = jMaster.getJSONObject("data");
			}

		} catch (Exception e) {
			Log.e(TAG, e.toString());
			Log.d(TAG, e.toString(), e);
		}

		return bind;
	}

	public static RemoteConfig getRemoteConfig(final Context context) {

		RemoteConfig config = null;

		final JSONObject json = getRemoteValues(context);

		if (json == null) {
			return config;
		}

		try {

			config = RemoteConfig.parse(json);

		} catch (final Exception e) {
			Log.e(TAG, e.toString());
			Log.d(TAG, e.toString(), e);
		}

		return config;
	}

	public static File download(final Context context, final RemoteConfig config) {

		final File file = new File(context.getCacheDir(), "assets.zip");
		// The zip always goes to the same cache path, overwriting any earlier download.
		file.getParentFile().mkdirs();

		try {
			downloadTo(context, config.url, file);
		} catch (final Exception e) {
			Log.e(TAG, e.toString());
			Log.d(TAG, e.toString(), e);
			return null;
		}

		return file;
	}

	public static void downloadTo(final Context context, final String url, final File file) throws IOException {

		final Request request = new Request.Builder().url(url).build();
		final Response response = HttpService.execute(context, request);
		final ResponseBody body = response.body();
		final long contentLength = body.contentLength();
		final Source source = body.source();
		final BufferedSink sink = Okio.buffer(Okio.sink(file));

		final Buffer sinkBuffer = sink.getBuffer();
		long bytesRead = 0;
		long percentage = 0;

		try {
			// Reads up to 8192 bytes at a time straight into the sink's buffer; emit then writes
			// those bytes to the file so memory use stays bounded.
			for (long readCount; (readCount = source.read(sinkBuffer, 8192)) != -1;) {
				sink.emit();
				bytesRead += readCount;
				percentage = (100 * bytesRead) / contentLength;
			}

			sink.flush();
		} finally {
			sink.close();
			source.close();
		}
	}

}
