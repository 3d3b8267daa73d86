/*
 * Posts a JSON string to a given URL with the Origin header and an optional token header, then
 * closes the response without using its status or content. An IOException is logged and toasted.
 */
package io.velviro.base.service;

import android.content.Context;
import android.util.Log;

import io.velviro.base.Constants;
import io.velviro.base.util.Messenger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public enum WTMAServices {
	;

	public static void wtma(Context context, String url, String token, String data) {
		final RequestBody body = RequestBody.create(data, MediaType.parse("application/json"));
		final okhttp3.Request.Builder rb = new  okhttp3.Request.Builder();
		rb.addHeader("Origin", Constants.getORIGIN());
		// When token is null, the token header is left out entirely.
		if (token != null) {
			rb.addHeader("token", token);
		}
		rb.url(url);
		rb.post(body);
	
		final Request http = rb.build();
	
		Response response;
		try {
			response = HttpService.execute(context, http);
			response.code();
			response.message();
			response.close();
			if (Constants.DEBUG) { 
				Log.i(WTMAServices.class.getSimpleName(), response.body().toString());
			}
		} catch (IOException e) {
			Log.e("WTMAService", String.valueOf(e.getMessage()));
			Log.d("WTMAService", String.valueOf(e.getMessage()), e);
			Messenger.toastSafe(context, e.getMessage());
		}
	}

}
