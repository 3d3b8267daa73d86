package io.velviro.base.service;

import android.content.Context;
import android.util.Log;

import app.res.StringRes;

import io.velviro.base.Constants;
import io.velviro.base.receivers.NetworkDetector;
import io.velviro.base.util.Preferences;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import executors.AppExecutors;

/**
 * Enum with no constants, used only as a holder for static OTP helpers.
 */
public enum OTPServices {;

	/**
	 * Each check calls exactly one of these methods, or none if the callback is null in
	 * registerOTPWithCallback.
	 */
	public interface OtpCallback {
		void onReady(String url);
		void onError(Exception ex);
		void onNotRequired();
	}

	/**
	 * appID is needed so encodeJson adds v; registerOTP reads v with getLong, which throws if it
	 * is absent.
	 */
	public static JSONObject buildOtpRequest(Context context, String uuid, String host, String user, String password) throws JSONException {

		long  hash = Preferences.getApplicationID(context);
		String token = Preferences.getUUID(context);

		JSONObject payload = new JSONObject();
		payload.put("uuid", uuid);
		payload.put("host", host);
		payload.put("user", user);
		payload.put("password", password);
		payload.put("token", token);
		payload.put("appID", hash);

		String ip = RestServices.getIp();
		// The IP is sent only after a server response has supplied one through updateServiceData.
		if (ip != null) {
			payload.put("ipAddress", ip);
		}

		return payload;

	}

	/**
	 * Create source for id hash
	 * @param uuid host device UUID
	 * @param host host name or IP address of device
	 * @return combined hash
	 */
	public static int getHash(final String uuid, final String host) {

		// Uses the same formula as SecurityServices.combinedHash, so both send the same id for the
		// same pair. Example: with both arguments null, the result is 31*31 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		result = prime * result + ((host == null) ? 0 : host.hashCode());
		return result;
	}

	/**
	 * Check if OTP is required for user
	 * @param uuid host device UUID
	 * @param host host name or IP address of device
	 * @return true if OTP required
	 * @throws IOException on error
	 */
	public static boolean isOTP(final Context context, final String uuid, final String host) throws IOException, JSONException {

		final int hash = getHash(uuid, host);
		final StringBuilder url = new StringBuilder(Constants.getOTPUrl());
		url.append("?id=").append(Integer.toString(hash));

		Request request = new Request.Builder()
				.addHeader("Origin", Constants.getORIGIN())
				.url(url.toString())
				.get()
				.build();

		boolean result = false;

		Response response = HttpService.execute(context, request);

		// Any non-200 status yields false, so it reads as "OTP not required" rather than as an
		// error.
		if (response.code() == 200) {
			JSONObject json = JsonUtil.parseJSONObject(response.body().string());
			// getBoolean throws JSONException when success is missing.
			result = json.getBoolean("success");
		}
		response.close();
		return result;
	}

	/**
	 * Check if OTP is required for user
	 * @param uuid host device UUID
	 * @param host host name or IP address of device
	 */
	public static void isOTPAsync(final Context context, final String uuid, final String host, final OtpCallback callback) {
		// The check and its callbacks run on the executor thread, not on the caller's thread.
		AppExecutors.getExecutor().execute(() -> checkOTP(context, uuid, host, callback));
	}

	/**
	 * Check if OTP is required for user
	 * @param uuid host device UUID
	 * @param host host name or IP address of device
	 * @param callback receives the result or the error
	 */
	public static void checkOTP(final Context context, final String uuid, final String host, final OtpCallback callback) {

		try {
			final boolean requireOTP = isOTP(context, uuid, host);

			if (requireOTP) {
				// This path only reports that OTP is needed, so no URL is passed.
				callback.onReady(null);
			} else {
				callback.onNotRequired();
			}

		} catch (Exception ex) {
			Log.e("OTPService", String.valueOf(ex.getMessage()));
			Log.d("OTPService", String.valueOf(ex.getMessage()), ex);
			callback.onError(ex);
		}

	}

	/**
	 * Check if OTP is required for user and register device
	 * @param uuid host device UUID
	 * @param host host name or IP address of device
	 * @param callback otp callback flow
	 */
	public static void registerOTPAsync(final Context context, final String uuid, final String host, final String user, final String password, final OtpCallback callback) {

		// The network check runs on the caller's thread, so this onError is delivered
		// synchronously.
		if (!NetworkDetector.isNetworkAvailable(context)) {
			callback.onError(new Exception(context.getString(StringRes.network_unavailable)));
			return;
		}

		AppExecutors.getExecutor().execute(() ->
			registerOTPWithCallback(context, uuid, host, user, password, callback)
		);
	}

	public static void registerOTPWithCallback(final Context context, final String uuid, final String host, final String user, final String password, final OtpCallback callback) {
		try {

			final boolean requireOTP = isOTP(context,uuid, host);
			if (requireOTP) {

				String url = null;
				JSONObject json = registerOTP(context, uuid,host,user,password);
				if (callback != null) {
					if (json.getBoolean("success")) {
						url = json.getString("url");
						callback.onReady(url);
					} else {
						// getString throws if error is missing; the catch below then reports that
						// exception instead.
						String msg = json.getString("error");
						callback.onError(new Exception(msg));
					}
				}
			} else {
				if (callback != null) {
					callback.onNotRequired();
				}
			}
		} catch (Exception ex) {
			if (callback != null) {
				callback.onError(ex);
			}
		}
	}


	/**
	 * Register device for one time password
	 * @param uuid host device UUID
	 * @param host host name or IP address of device
	 * @param user user name
	 * @param password user password
	 * @return decoded server response with the OTP url
	 * @throws IOException on error
	 */
	public static JSONObject registerOTP(final Context context, final String uuid, final String host, final String user, final String password) throws Exception {

		try {
			// Loads the server public key before encodeJson uses RSA. The boolean result is not
			// checked here.
			RestServices.initKey(context);

			String fid = null;
			String url;
			RequestBody rm;

			final boolean is2020 = Preferences.isCryptoApi(context);
			final JSONObject payload = buildOtpRequest(context,uuid, host, user, password);
			final JSONObject reqv = JsonUtil.encodeJson(payload, true, is2020);
			final String json = reqv.toString();

			// The fid header carries the same value as v in the encoded node.
			fid = Long.toString(reqv.getLong("v"));
			rm = RequestBody.Companion.create(json, MediaType.parse("application/json"));
			// d, k, v and t are sent in the query string as well as in the JSON body.
			url = Constants.getOTPUrl().concat(JsonUtil.buildUrl(context, reqv));

			final Request request = new Request.Builder()
					.addHeader("Origin", Constants.getORIGIN())
					.addHeader("fid", fid)
					.url(url)
					.post(rm)
					.build();

			final Response response = HttpService.execute(context, request);

			if (response.code() == 200) {
				return JsonUtil.decodeJson(response.body().string());
			} else {
				response.close();
				throw new Exception("Invalid response: " + response.code());
			}

		} catch (Exception ex) {
			Log.e("OTPService", String.valueOf(ex.getMessage()));
			Log.d("OTPService", String.valueOf(ex.getMessage()), ex);
			// The exception is logged, then rethrown unchanged to the caller.
			throw ex;
		}

	}
}
