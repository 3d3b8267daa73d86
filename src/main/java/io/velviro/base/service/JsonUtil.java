package io.velviro.base.service;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import io.velviro.base.security.Util;
import io.velviro.base.util.Preferences;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.security2.AesCipher;
import app.security2.RsaCipher;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enum with no constants, used only as a holder for static helpers; it can never be instantiated.
 */
public enum JsonUtil {;

	/**
	 * Parse json array node
	 *
	 * @param reader JSON reader
	 * @return parsed array node
	 */
	public static JSONArray readArray(final JsonReader reader)  throws IOException, JSONException {
		JSONArray a = new JSONArray();
		reader.beginArray();
		while (reader.hasNext()) {

			final JsonToken tp = reader.peek();
			switch (tp) {
				case BEGIN_ARRAY:
					a.put(readArray(reader));
					break;
				case BEGIN_OBJECT:
					final JSONObject o = readObject(reader);
					if (o != null) {
						// skip entries with devtype 2 or higher
						boolean ok = true;
						// Filtering happens in every array read through here, including arrays
						// nested inside objects. Objects stored directly under a key are not
						// filtered. getInt throws JSONException if devtype is not numeric.
						if (o.has("devtype") && o.getInt("devtype") >= 2) {
							ok = false;
						}
						if (ok) {
							a.put(o);
						}
					}

					break;
				case STRING:
					a.put(reader.nextString());
					break;
				case NUMBER:
					// Numbers are always read as long, so a fractional value such as 1.5 makes
					// nextLong throw NumberFormatException.
					a.put(reader.nextLong());
					break;
				case BOOLEAN:
					a.put(reader.nextBoolean());
					break;
				default:
					// Null tokens are skipped, so a null element disappears and later elements
					// shift down one index.
					reader.skipValue();
					break;
			}
		}
		reader.endArray();
		return a;
	}

	public static JSONObject buildEncryptedNode(final Context context,final  JSONObject payload) throws Exception {
		long st = RestServices.getTimeDifference();
		long sv = RestServices.getVer();
		// timeDifference is local time minus server time at the last call, so this approximates
		// server time. Example: a local time of 10000 with a difference of 250 gives a ts of 9750.
		long ts = System.currentTimeMillis() - st;

		long  hash = Preferences.getApplicationID(context);
		payload.put("token", Preferences.getUUID(context));
		payload.put("appID", hash);
		payload.put("ts", ts);

		// The crypto API preference decides whether the encoded node also carries t = "1".
		return JsonUtil.encodeJson(payload, true, Preferences.isCryptoApi(context));
	}

	/**
	 * Values are appended as stored. k is already URL-encoded when encodeJson ran with
	 * includeVersion true. d and k are required and throw JSONException if absent.
	 */
	public static String buildUrl(final Context context, final JSONObject node) throws JSONException {
		final StringBuilder u = new StringBuilder();
		u.append("?d=");
		u.append(node.getString("d"));
		u.append("&k=");
		u.append(node.getString("k"));
		if (node.has("v")) {
			u.append("&v=");
			u.append(node.getString("v"));
		}
		if (node.has("t")) {
			u.append("&t=");
			u.append(node.getString("t"));
		}else if (Preferences.isCryptoApi(context)) {
			u.append("&t=");
			u.append("1");
		}

		return u.toString();
	}

	/**
	 * Parse json object node
	 *
	 * @param reader JSON reader
	 * @return parsed node
	 */
	public static JSONObject readObject(final JsonReader reader) throws IOException, JSONException {
		JSONObject n = new JSONObject();

		reader.beginObject();

		while (reader.hasNext()) {
			final String name = reader.nextName();
			final JsonToken tp = reader.peek();
			switch (tp) {
				case BEGIN_ARRAY:
					n.put(name, readArray(reader));
					break;
				case BEGIN_OBJECT:
					n.put(name, readObject(reader));
					break;
				case STRING:
					n.put(name, reader.nextString());
					break;
				case NUMBER:
					n.put(name, reader.nextLong());
					break;
				case BOOLEAN:
					n.put(name, reader.nextBoolean());
					break;
				default:
					reader.skipValue();
					break;
			}
		}

		reader.endObject();

		return n;
	}


	/**
	 * Decode encoded JSON
	 * Expect readed encoded Json form response
	 * Expect object {iv: "IVSTRING", "d": "ENCODEDDATA"}
	 * @param data JSON
	 * @return Decoded JSON
	 */
	public static JSONObject decodeJson(final String data) throws Exception {
		JSONObject o = parseJSONObject(data);
		// A plain object without both d and iv is returned unchanged.
		return isEncoded(o) ? decodeJson(o) : o;
	}

	/**
	 * Encode JSON for call
	 * @param payload JSON
	 * @param includeVersion true - URL encode the encrypted key
	 * @param includeType true - modern
	 * @return encoded JSON object
	 * @throws Exception on error
	 */
	public static JSONObject encodeJson(final JSONObject payload, final boolean includeVersion, final boolean includeType)
		throws Exception {

		// A fresh IV and key are made for every call. They are sent RSA-encrypted as the IV
		// followed by the key.
		final String sIv = AesCipher.randomHex(16);
		final String sKey = AesCipher.randomHex(16);


		// These must be set before encryptString, which takes the key and IV from AesCipher's
		// static state.
		AesCipher.setIv(sIv);
		AesCipher.setKey(sKey);

		final String d = Util.bytesToHex(AesCipher.encryptString(payload.toString()));
		final String k = RsaCipher.encryptWithDefaultKey(includeType, sIv.concat(sKey));
		final String rsak = includeVersion ? URLEncoder.encode(k, "UTF-8") : k;

		final JSONObject encoded = new JSONObject();
		encoded.put("d", d);
		encoded.put("k", rsak);

		if (payload.has("appID")) {
			long hash = payload.getLong("appID");
			// When the server version is above 0, v becomes the absolute String hashCode of the
			// decimal ID. Example: ID 42 gives "42", which hashes to 52*31+50 = 1662.
			// SessionServices.getSession derives fid the same way, so the two must stay in step.
			hash = RestServices.getVer() > 0 ? Math.abs(Long.toString(hash).hashCode()) : hash;
			encoded.put("v", hash);
		}

		if (includeType) {
			encoded.put("t", "1");
		}

		return encoded;
	}

	/**
	 * Is JSON encoded
	 * Check if object contain required encoded inner fields
	 * @param data encoded JSON form response
	 * @return true if data is encoded
	 */
	public static boolean isEncoded(final JSONObject data) {
		return data.has("d") && data.has("iv");
	}

	public static boolean jsonStringIsArray(final String data) {
		// Throws on an empty or all-whitespace string, because charAt(0) has nothing to read.
		return  data.trim().charAt(0) == '[';
	}


	/**
	 * Decode string into JSONArray
	 * @param data string
	 * @return JSONArray
	 */
	public static JSONArray parseJSONArray(final String data) throws IOException, JSONException {
		final JsonReader reader = new JsonReader(new StringReader(data));
		return readArray(reader);
	}

	/**
	 * Decode string into JSONObject
	 * @param data string
	 * @return JSONObject
	 */
	public static JSONObject parseJSONObject(final String data) throws IOException, JSONException {
		final JsonReader reader = new JsonReader(new StringReader(data));
		return readObject(reader);
	}

	/**
	 *  Parse JSON server response object
	 * @param response from server
	 * @return parsed JSON object
	 */
	public static JSONObject parseResponse(final Response response) throws Exception {
		JSONObject data = null;
		if (response != null) {
			try {
				if (response.code() == 200) {
					data = parseJSONObject(response.body().string());
					// The response is decrypted only when it carries both iv and d; otherwise it
					// is used as parsed.
					if (data.has("iv") && data.has("d")) {
						data = decodeJson(data);
					}

					// A missing success flag counts as failure. The error field becomes the
					// exception message when present.
					if (!data.has("success") || !data.getBoolean("success")) {
						final String error = data.has("error") ? data.getString("error") : "Invalid response!";
						throw new IOException(error);
					}
				} else {
					final String message = response.message();
					final String cause = response.body().string();
					Log.e(message, cause);
					throw new IOException(message.concat(": ").concat(cause));
				}
			} finally {
				// The response is closed on every path, including the throws above.
				response.close();
			}
		}
		// null is returned only when no response was given.
		return data;
	}

	/**
	 *  Decode encoded JSON object
	 *  Expect inner object with fields: d and iv
	 *  Return object of field d decoded
	 *  @param data JSON encoded owner object wrapper
	 *  @return JSON decoded object
	 */
	public static JSONObject decodeJson(final JSONObject data) throws Exception {

		final String dStr = data.getString("d");
		final String ivStr = data.getString("iv");

		final byte[] decodedData = AesCipher.decryptWithIv(Util.hexToBytes(dStr),Util.hexToBytes(ivStr));

		// Decrypted bytes are read as UTF-8 before being parsed as an object.
		return parseJSONObject(new String(decodedData, StandardCharsets.UTF_8));
	}
}
