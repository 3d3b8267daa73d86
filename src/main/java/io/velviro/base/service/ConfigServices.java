/*
 * Fetches a configuration array from the server by id. get runs on the calling thread; getAsync
 * runs it on the shared executor and delivers the result to a ConfigCallback. get checks
 * connectivity first, refreshes the system URL from Preferences, sends a GET with an Origin
 * header, and parses the body only for status 200.
 */
package io.velviro.base.service;

import android.content.Context;

import app.res.StringRes;

import io.velviro.base.Constants;
import io.velviro.base.receivers.NetworkDetector;
import io.velviro.base.util.Preferences;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

import executors.AppExecutors;

public enum  ConfigServices {
;

  public interface ConfigCallback {
    void onResult(JSONArray ja);
    void onError(Exception e);
  }

  public static void getAsync(final Context context, String id, ConfigCallback callback) {
    // The callback is invoked on the executor thread, not on the caller's thread.
    AppExecutors.getExecutor().execute(() -> loadConfig(context, id, callback));
  }

  public static void loadConfig(final Context context, String id, ConfigCallback callback) {

    try {
      final JSONArray data = get(context, id);
      // A null result, which comes from any non-200 status, becomes an "Invalid JSON" error. With
      // a null callback, both outcomes are dropped.
      if (callback != null) {
        if (data != null) {
          callback.onResult(data);
        } else {
          callback.onError(new Exception("Invalid JSON"));
        }

      }
    } catch (Exception e) {
      if (callback != null) {
        callback.onError(e);
      }
    }
  }

  public static JSONArray get(final Context context, String id) throws Exception {

    if (!NetworkDetector.isNetworkAvailable(context)) {
      throw new Exception(context.getString(StringRes.network_unavailable));
    }

    // Only the first nine characters of id are sent, so 0123456789A becomes 012345678. A null id
    // throws here.
    String idc = (id.length() > 9) ? id.substring(0, 9) : id;

    // The system URL is refreshed from Preferences on every call, before the conf URL is built
    // from it.
    Constants.setSystemUrl(Preferences.getURL(context));

    final JSONArray responseObject;
    final String url = Constants.getConfUrl().concat("?id=").concat(idc);

    Request.Builder builder =
        new Request.Builder().addHeader("Origin", Constants.getORIGIN()).url(url).get();

    final Response res = HttpService.execute(context, builder.build());
    final int httpStatusCode = res.code();

    switch (httpStatusCode) {
      case 200:
        String str = res.body().string();
        responseObject = JsonUtil.parseJSONArray(str);
        break;
      default:
        // Any status other than 200 yields null rather than an exception.
        responseObject = null;
    }

    res.close();
    return responseObject;
  }

}
