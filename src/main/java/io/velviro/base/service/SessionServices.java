/*
 * Keeps the web session cookie in static fields and moves it between the server, Preferences and
 * the WebView cookie store. getSession loads the stored cookie and calls the session URL with an
 * fid header and that cookie. It then either posts a BiometricEvent for webauth replies, or checks
 * errors, captures a new JSESSION cookie and pushes the reply into RestServices. logoutRequest
 * posts an empty body with the cookie and then forgets it, and syncCookie() copies the current
 * cookie to CookieManager for the system URL.
 */
package io.velviro.base.service;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;

import io.velviro.base.Constants;
import io.velviro.base.ResponseException;
import io.velviro.base.TnErrors;
import io.velviro.base.events.BiometricEvent;
import io.velviro.base.util.Preferences;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import executors.AppExecutors;

public enum SessionServices {;

	public static String cookie = null;
	public static String sessionKey = null;

	/** Logout and clear the stored session */
	public static void logout(final Context context) {
		logoutRequest(context, Constants.getStatsUrl());
	}

	public static void logoutRequest(final Context context, final String logoutUrl) {

		// Without a cookie no request is sent, but the stored session is still cleared below;
		// request failures are logged rather than thrown, and the finally drops the cookie either
		// way.
		if (cookie != null) {
			try {
				final Request request = new Request.Builder()
						.addHeader("Origin", Constants.getORIGIN())
						.url(logoutUrl)
						.header("Cookie", cookie)
						.post(RequestBody.Companion.create(new byte[0], null))
						// @null contentType since request without body
						.build();

				HttpService.execute(context, request);
			} catch (IOException ex) {
				Log.e("SessionServices", String.valueOf(ex.getMessage()));
				Log.d("SessionServices", String.valueOf(ex.getMessage()), ex);
			} finally {
				cookie = null;
			}
		}
		Preferences.setLastSession(context, null);
	}

	public static void checkResponseError(final Context context, final JSONObject json) throws ResponseException, JSONException {

		// Only an explicit success false from a server build of 20190331 or later throws; a
		// missing success or build field passes silently.
		if (!json.has("success")) return;
		if (json.getBoolean("success")) return;
		if (!json.has("build")) return;
		if (json.getInt("build") < 20190331) return;

		String err = json.has("code") ? json.getString("code") : null;
		throw new ResponseException(TnErrors.valueOf(err), json);
	}


	public static String getCookie() {
		if (cookie == null) {
			Log.e("SessionServices","Cookie is empty");
		}

		return cookie;
	}

	public static boolean getSession(final Context context, final String key) throws Exception {

		if (!key.equals(sessionKey)) {
			cookie = null;
		}

		cookie = Preferences.getLastSession(context);
		sessionKey = key;

		JSONObject json;

		Request.Builder rb = new Request.Builder();
		rb.addHeader("Origin", Constants.getORIGIN());

		long hash = Preferences.getApplicationID(context);
		long sv = RestServices.getVer();

		// Matches the "v" value JsonUtil.encodeJson sends: with a server version above 0, ID 7
		// becomes abs("7".hashCode()) = 55, otherwise the raw ID is used.
		hash = sv > 0 ? Math.abs(Long.toString(hash).hashCode()) : hash;
		String fid = Long.toString(hash);
		rb.addHeader("fid", fid);

		if (cookie != null) {
			rb.addHeader("Cookie", cookie);
		}

		rb.url(Constants.getSessionUrl().concat(sessionKey));

		final Request request = rb.build();

		final Response response = HttpService.execute(context, request);
		json = JsonUtil.parseResponse(response);

		// Returning here leaves the cookie unsynced; the event carries the reply with type
		// AUTHENTICATE.
		if (json.has("type") && "webauth".equals(json.getString("type"))) {
			BiometricEvent event = new BiometricEvent(BiometricEvent.TYPE.AUTHENTICATE, json, true, null);
			EventBus.getDefault().post(event);
			return false;
		}

		checkResponseError(context, json);
		syncCookie(context, response);
		// Reached when the reply set no JSESSION cookie and none was stored.
		if (cookie == null) throw new IOException("Session forbidden");
		RestServices.updateServiceData(json);
		return true;
	}

	public static void logoutAsync(final Context context) {
		AppExecutors.getExecutor().execute(() -> {
			logout(context);
		});
	}

	public static void syncCookie() {

		final CookieManager manager = CookieManager.getInstance();
		String cookie = getCookie();

		String url = Constants.getSystemUrl();
		if (url != null && cookie != null) {
			if (url.trim().length() > 0 && cookie.trim().length() > 0) {
				manager.setCookie(Constants.getSystemUrl(), cookie);
				// flush is available from Lollipop
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					manager.flush();
				}
			}
		}
	}

	public static String syncCookie(final Context context, final Response response) {
		// Any header containing JSESSION replaces the cookie and is persisted, so the last match
		// wins; with none, the current cookie is returned unchanged.
		for (String hdr : response.headers("Set-Cookie")) {
			if (hdr.contains("JSESSION")) {
				cookie = hdr;
				Preferences.setLastSession(context, hdr);
			}
		}
		return cookie;
	}

}
