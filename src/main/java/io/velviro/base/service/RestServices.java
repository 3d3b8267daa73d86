package io.velviro.base.service;

import android.app.Activity;
import android.content.Context;
import android.security.KeyChain;
import android.util.Log;

import io.velviro.base.Constants;
import io.velviro.base.security.SSLEngine;
import io.velviro.base.util.Preferences;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

import app.security2.RsaCipher;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.ConnectionShutdownException;

import org.json.JSONException;
import org.json.JSONObject;

import executors.AppExecutors;

/**
 * Enum with no constants, used only as a holder for static service state and helpers.
 */
public enum RestServices {;

	/**
	 * Static fields shared by all callers. updateServiceData fills them and resetKey clears them.
	 * Only build is volatile.
	 */
	public static long serverTime;
	public static long timeDifference;
	public static long ver;
	public static volatile int build;
	public static String codepage;
	public static String ip;
	public static String key;
	public static String sid;
	public static int srl;
	public static boolean reattach;

	public static String getSID() {
		return sid;
	}
	public static int getSRL() {
		return srl;
	}

	public static boolean getReattach() {
		return reattach;
	}

	/**
	 * Return server time stamp
	 * @return Returns current timestamp on server on last call
	 */
	public static long getServerTime() {
		return serverTime;
	}

	/**
	 * Return Time difference from last call
	 * @return Returns time different from last call to current
	 */
	public static long getTimeDifference() {
		return timeDifference;
	}

	/**
	 * INTERNAL Update service data from server response
	 */
	public static void updateServiceData(final JSONObject data) throws JSONException {

		if (data.has("key")) {
			key = data.getString("key");
		}
		if (data.has("ip")) {
			ip = data.getString("ip");
		}
		if (data.has("ts")) {
			serverTime = data.getLong("ts");
			// Local minus server time. Example: local 1000500 against server 1000000 gives 500,
			// which buildEncryptedNode subtracts.
			timeDifference = System.currentTimeMillis() - serverTime;
		}
		if (data.has("ver")) {
			ver = data.getInt("ver");
		}
		if (data.has("build")) {
			build = data.getInt("build");
		}
		if (data.has("codepage")) {
			codepage = data.getString("codepage");
		}
		if (data.has("auth")) {
			boolean auth = data.getBoolean("auth");
		}
		if (data.has("sid")) {
			sid = data.getString("sid");
		}
		if (data.has("srl")) {
			srl = data.getInt("srl");
		}
		if (data.has("reattach")) {
			reattach = data.getBoolean("reattach");
		}
	}

	/**
	 * Return server version number
	 * @return Return current server version number
	 */
	public static long getVer() {
		return ver;
	}

	public static boolean is2020() {
		// Build numbers compare as plain integers. After resetKey, build is 0 and this is false.
		return build >= 20191231;
	}

	/**
	 * Return build version number
	 * @return Return current server build version number
	 */
	public static int getBuild() {
		return build;
	}

	/**
	 * Return codepage returned by server on last call
	 * @return Returns current server codepage
	 */
	public static String getCodepage() {
		return codepage;
	}
	/**
	 * Return IP on server on last call
	 * @return Returns current server IP address
	 */
	public static String getIp() {
		return ip;
	}

	/**
	 * The public key is cleared too, so the next initKey fetches service data and the key again.
	 */
	public static void resetKey() {

		sid = null;
		srl = 0;
		reattach = false;

		key = null;
		codepage = null;
		ip = null;
		serverTime = 0;
		timeDifference = 0;
		ver = 0;
		build = 0;
		RsaCipher.clearPublicKey();
	}

	/**
	 * Request service data
	 * @param url service URL
	 * @throws Exception by JSON exchange protocol
	 */
	public static boolean requestServiceData(final Context context, final String url) throws Exception {

		final Request request = new Request.Builder()
				.addHeader("Origin", Constants.getORIGIN())
				.url(url)
				.build();

		Response response;
		try {
			response = HttpService.execute(context, request);
		} catch (ConnectionShutdownException | SSLProtocolException exp) {
			Log.e("Rest", exp.toString());
			Log.d("Rest", exp.toString(), exp);
			throw new SSLHandshakeException("Certificate handshake error");
		}

		int code = response.code();

		// These statuses count as certificate failures; 496 counts only over HTTPS. The response
		// is closed here because parseResponse, which would close it, is skipped.
		if (code == 400 || code == 495 || (code == 496 && request.isHttps())) {
			response.close();
			throw new SSLHandshakeException("Certificate handshake error");
		} else if (code == 404) { // service not found
			response.close();
			return false;
		}

		final JSONObject json = JsonUtil.parseResponse(response);
		updateServiceData(json);
		return true;
	}

	public static void chooseCertificate(final Activity activity) {

		KeyChain.choosePrivateKeyAlias(
			activity,
			alias -> onCertificateSelected(activity, alias),
			null,
			null,
			null,
			-1,
			null);
	}

	public static void onCertificateSelected(final Activity activity, final String keyAlias) {

		// A null alias means no certificate was chosen, so nothing is initialised.
		if (keyAlias == null) {
			return;
		}

		if (SSLEngine.initSSL(activity, keyAlias)) {
			AppExecutors.getExecutor().execute(() -> initService(activity));
		}
	}

	public static void initKeyOrChooseCertificate(final Activity activity) {
		try {
			initKey(activity);
		} catch (SSLHandshakeException exp) {
			chooseCertificate(activity);
		} catch (Exception ex) {
			Log.e("Rest", ex.toString());
			Log.d("Rest", ex.toString(), ex);
		}
	}

	/**
	 * Request service data and load the server public key
	 * @return true if successful, false otherwise
	 */
	public static boolean initKey(final Context context) throws Exception {

		// Without a system URL, no request is made and false is returned.
		if (!Constants.isSystemUrl()) {
			return false;
		}

		final boolean is2020 = Preferences.isCryptoApi(context);

		// A cached key skips the request entirely, and true is returned.
		boolean requireKey = getKey() == null;
		boolean isSuccess = true;
		String url;

		if (requireKey) {
			url = Constants.getAuthUrl();
			if (is2020) {
				url = url.concat("?modern=true");
			}

			isSuccess = requestServiceData(context, url);
			if (isSuccess) {
				// loadPublicKey returning null counts as failure.
				isSuccess = RsaCipher.loadPublicKey(getKey(), is2020) != null;
			}

			if (!isSuccess) {
				// On failure all state is cleared, so no partial service data or key is kept.
				resetKey();
			}
		}
		return isSuccess;

	}

	/**
	 * Init service data asynchronously
	 */
	public static void initKeyAsync(final Activity activity) {
		AppExecutors.getExecutor().execute(() -> initKeyOrChooseCertificate(activity));
	}

	public static String getKey() {
		return key;
	}

	/**
	 * Check if FIDO  is supported by server
	 * @return true if yes, false otherwise
	 */
	public static boolean hasFIDOSupport() {
		// Integer comparison of build numbers; false after a reset, when build is 0.
		return build >= 20190331;
	}

	/**
	 * Initialize SSL and all services
	 */
	public static void initService(final Activity activity) {
		// HttpService is initialised first so the key request uses the newly selected certificate.
		HttpService.initialize(activity);
		RestServices.initKeyAsync(activity);
	}

}
