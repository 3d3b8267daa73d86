/*
 * Asks the security endpoint which second factor a user on a given device and host needs. get()
 * sends a GET whose id is an int hash of uuid and host and whose cid is a SHA1 hex digest of uuid,
 * host and name, then maps the reply's "type" number onto TYPE. A non-200 reply yields NONE, and a
 * 200 reply whose success is false ends in a ResponseException built from its "code".
 */
package io.velviro.base.service;

import android.content.Context;
import android.util.Log;

import io.velviro.base.Constants;
import io.velviro.base.ResponseException;
import io.velviro.base.TnErrors;
import io.velviro.base.util.FileUtil;
import io.velviro.base.util.UtilsMobile;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public enum SecurityServices {;

	/**
	 * Compute SHA1 digest for send to server
	 * @param device UUID of Android
	 * @param host host name or ip address
	 * @param name name of user
	 * @return SHA1 digest in hex
	 */
	public static String computeSha1Digest(String device, String host, String name) {

		String hash = null;

		try {
			// Uppercasing before concatenation makes cid ignore case, so "pc1" and "Bob" digest
			// the same as "PC1" and "BOB"; a null device, host or name throws NullPointerException
			// here.
			hash = device.toUpperCase().concat(host.toUpperCase()).concat(name.toUpperCase());
			MessageDigest cript = MessageDigest.getInstance("SHA1");
			byte[] data = hash.getBytes();
			byte[] sha1Hash = cript.digest(data);
			hash = UtilsMobile.bytesToHex(sha1Hash);
		} catch (NoSuchAlgorithmException ex) {
			Log.e("SecurityService", ex.getMessage());
		}

		return hash;
	}

	/**
	 * Create source for id hash
	 * @param device device id
	 * @param host host name or ip address
	 * @return combined hash
	 */
	public static int combinedHash(String device, String host) {

		// Nulls count as 0, so combinedHash(null, null) is 31*(31*1+0)+0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((device == null) ? 0 : device.hashCode());
		result = prime * result + ((host == null) ? 0 : host.hashCode());
		return result;
	}

	public enum TYPE {
		NONE, OTP, FIDO1, FIDO2
	}

	public static final TYPE get(final Context context, final String uuid, final String host, final String name, final String password) throws Exception {

		TYPE type = TYPE.NONE;
		boolean hasMetaData = false;
		JSONObject json = null;
		String error = null;

		final int hash = combinedHash(uuid, host);
		final String cid = computeSha1Digest(uuid, host, name);

		final StringBuilder urlb = new StringBuilder(Constants.getSecurityUrl());
		urlb.append("?id=").append(Integer.toString(hash));
		urlb.append("&cid=").append(cid);

		final Request request = new Request.Builder()
				.addHeader("Origin", Constants.getORIGIN())
				.url(urlb.toString())
				.get()
				.build();

		final Response response = HttpService.execute(context, request);

		try {
			if (response.code() == 200) {

				json = JsonUtil.parseJSONObject(response.body().string());

				hasMetaData = json.getBoolean("success");
				if (json.has("error")) {
					json.getString("error");
				}

				if (json.has("code")) {
					error = json.getString("code");
				}

				if (json.has("type")) {
					// The number is a TYPE ordinal: 0 NONE, 1 OTP, 2 FIDO1, 3 FIDO2; any other
					// value throws ArrayIndexOutOfBoundsException.
					type = TYPE.values()[json.getInt("type")];
				}

				// Name and password must be non-blank only when the type is NONE or OTP and bypass
				// is positive.
				if (type.ordinal() < TYPE.FIDO1.ordinal() && json.has("bypass") && json.getInt("bypass") > 0) {

					if (name == null || name.trim().length() <= 0) {
						throw new Exception("User required");
					}

					if (password == null || password.trim().length() <= 0) {
						throw new Exception("Password required");
					}
				}
			} else {
				response.message();
				// Setting hasMetaData here means a failed HTTP status skips the error below and
				// returns NONE.
				hasMetaData = true;
			}
		} finally {
			FileUtil.close(response);
		}

		if (!hasMetaData) {
			throw new ResponseException(TnErrors.valueOf(error), json);
		}

		return type;
	}

}
