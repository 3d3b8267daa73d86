/*
 * Runs the two-step biometric registration and sign-in exchanges with the server and reports every
 * outcome as a BiometricEvent posted on the default EventBus instead of returning it. The public
 * entry points build or take a JSON payload and pass it to an Async method. That method runs on
 * AppExecutors and calls a Safely wrapper, which turns any exception into an NA event with success
 * false. Each Request method first needs RestServices.initKey to succeed, then posts the JSON to
 * the biometric URL with an action query parameter, and closes the response in finally. The first
 * steps encode the payload with JsonUtil.encodeJson and pass the server's JSON on in the event.
 * The finish steps send the JSON as given, and a successful sign finish also stores the session
 * cookie.
 */
package io.velviro.base.service;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import app.res.StringRes;

import io.velviro.base.Constants;
import io.velviro.base.events.BiometricEvent;
import io.velviro.base.util.FileUtil;
import io.velviro.base.util.Preferences;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import executors.AppExecutors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Simple class to handle server side related tasks
 */
public enum Fido2Services {
    /**
     * No constants: the enum only groups static methods and cannot be instantiated.
     */
    ;

    public static HttpUrl buildActionUrl(Uri uri, String action) {

        HttpUrl.Builder builder = new HttpUrl.Builder().scheme(uri.getScheme()).host(uri.getHost());

        for (String segment : uri.getPathSegments()) {
            if (segment.trim().length() > 0) {
                builder.addPathSegment(segment);
            }
        }

        builder.addQueryParameter("action", action);

        // Uri reports -1 when no port is given, so the scheme's default port is used then.
        if (uri.getPort() > 0) {
            builder.port(uri.getPort());
        }

        return builder.build();
    }

    /**
     * Posts json.toString() as application/json, which OkHttp encodes as UTF-8, with an Origin
     * header taken from Constants.
     */
    public static Request buildJsonPostRequest(HttpUrl url, JSONObject json) {

        final String content = json.toString();

        final Request.Builder builder = new Request.Builder()
                .addHeader("Origin", Constants.getORIGIN())
                .url(url.url())
                .post(RequestBody.Companion.create(content, MediaType.parse("application/json")))
                ;


        return builder.build();
    }

    /**
     * Send registration data to the server and post the result as a biometric event
     *
     * @param context application or activity context
     * @param json    registration info
     */
    public static void registerSafely(Activity context, JSONObject json) {

        try {
            registerRequest(context, json);
        } catch (Exception e) {
            // String.valueOf turns a null exception message into "null" before it is logged.
            Log.e("Biometric", String.valueOf(e.getMessage()));
            Log.d("Biometric", e.getMessage(), e);
            EventBus.getDefault().post(new BiometricEvent(BiometricEvent.TYPE.NA, null, false, e.getMessage()));
        }

    }

    /**
     * Same error handling as registerSafely, for the finish step of registration.
     */
    public static void registerFinishSafely(Activity context, JSONObject json) {

        try {
            registerFinishRequest(context, json);
        } catch (Exception e) {
            Log.e("Biometric", String.valueOf(e.getMessage()));
            Log.d("Biometric", e.getMessage(), e);
            EventBus.getDefault().post(new BiometricEvent(BiometricEvent.TYPE.NA, null, false, e.getMessage()));
        }

    }

    /**
     * Send authentication data to server side and post the result as a biometric event
     *
     * @param context application or activity context
     * @param json authentication info
     */
    public static void signSafely(Activity context, BiometricEvent.TYPE type, JSONObject json) {
        try {
            signRequest(context, type, json);
        } catch (Exception e) {
            Log.e("Biometric", String.valueOf(e.getMessage()));
            Log.d("Biometric", e.getMessage(), e);
            EventBus.getDefault().post(new BiometricEvent(BiometricEvent.TYPE.NA, null, false, e.getMessage()));
        }
    }

    /**
     * Same error handling as signSafely, for the finish step of sign-in.
     */
    public static void signFinishSafely(Activity context, JSONObject json,
                                        BiometricEvent.TYPE type) {

        try {
            signFinishRequest(context, json, type);
        } catch (Exception e) {
            Log.e("Biometric", String.valueOf(e.getMessage()));
            Log.d("Biometric", e.getMessage(), e);
            EventBus.getDefault().post(new BiometricEvent(BiometricEvent.TYPE.NA, null, false, e.getMessage()));
        }

    }

    /**
     * Send registration data to the server in background
     *
     * @param context application or activity context
     * @param json    registration info
     */
    public static void registerAsync(Activity context, JSONObject json) {
        AppExecutors.getExecutor().execute(() -> {
            registerSafely(context, json);
        });
    }

    /**
     * Runs registerFinishSafely on the shared executor, because HttpService.execute blocks until
     * the server answers.
     */
    public static void registerFinishAsync(Activity context, JSONObject json) {
        AppExecutors.getExecutor().execute(() -> {
            registerFinishSafely(context, json);
        });
    }

    /**
     * call server side to conform key signature in order to complete registration process
     *
     * @param context application or activity context
     * @param json information about user and signature
     */
    public static void registerFinishRequest(Activity context, JSONObject json) throws Exception {

        // A failed key setup is reported as "Service error :404" through the Safely wrapper's NA
        // event.
        if (!RestServices.initKey(context)) {
            throw new IOException("Service error :".concat(Integer.toString(404)));
        }

        final Uri uri = Uri.parse(Constants.getBiometricUrl());
        final HttpUrl actionUrl = buildActionUrl(uri, "register-finish");
        final Request request = buildJsonPostRequest(actionUrl, json);

        // HttpService.execute builds the shared client on first use; this call blocks, which is
        // why only the executor calls it.
        Response response = HttpService.execute(context, request);
        boolean success = false;
        String msg = null;

        try {

            int code = response.code();

            // A non-200 code does not throw here, unlike registerRequest; it becomes a failure
            // event with the text "Service error :<code>".
            if (code == 200) {

                JSONObject jobj = JsonUtil.parseJSONObject(response.body().string());
                // getBoolean throws when "success" is missing; the exception passes through
                // finally to the Safely wrapper, which posts an NA failure.
                success = jobj.getBoolean("success");

                if (success) {
                    msg = context.getResources().getText(StringRes.biometric_register_ok).toString();
                } else {
                    if (jobj.has("error")) {
                        msg = jobj.getString("error");
                    } else {
                        msg = context.getResources().getText(StringRes.biometric_error).toString();
                    }
                }

            } else {
                msg = "Service error :".concat(Integer.toString(code));
            }

            // The finish event is always of type NA and carries no JSON; only success and msg tell
            // listeners the outcome.
            EventBus.getDefault().post(new BiometricEvent(BiometricEvent.TYPE.NA, null, success, msg));

        } finally {
            FileUtil.close(response);
        }
    }

    /**
     * Sends the first registration step and passes the server's answer to listeners as a REGISTER
     * event, for use by the finish step.
     */
    public static void registerRequest(Activity context, JSONObject json) throws Exception {

        if (!RestServices.initKey(context)) {
            throw new IOException("Service error :".concat(Integer.toString(404)));
        }

        final boolean isCryptoApi = Preferences.isCryptoApi(context);
        // Whether encodeJson uses the crypto API depends on the user's preference.
        JSONObject encoded = JsonUtil.encodeJson(json, false, isCryptoApi);

        final Uri uri = Uri.parse(Constants.getBiometricUrl());
        final HttpUrl actionUrl = buildActionUrl(uri, "register");
        final Request request = buildJsonPostRequest(actionUrl, encoded);
        final Response response = HttpService.execute(context, request);

        String msg = null;
        boolean success = false;
        BiometricEvent.TYPE type = BiometricEvent.TYPE.REGISTER;

        try {

            int code = response.code();

            // Any non-200 code is thrown and reaches listeners as an NA failure event from
            // registerSafely.
            if (code != 200) {
                throw new IOException("Service error :".concat(Integer.toString(code)));
            }

            final JSONObject jobj = JsonUtil.parseJSONObject(response.body().string());

            // Success here only means the reply has no "error" field; the whole reply object goes
            // out with the event either way.
            if (jobj.has("error")) {
                msg = jobj.getString("error");
            } else {
                success = true;
            }

            EventBus.getDefault().post(new BiometricEvent(type, jobj, success, msg));

        } finally {
            FileUtil.close(response);
        }

    }

    public static void signAsync(Activity context, BiometricEvent.TYPE type, JSONObject json) {
        AppExecutors.getExecutor().execute(() -> {
            signSafely(context, type, json);
        });
    }

    /**
     * Send registration data to the server
     *
     * @param context application or activity context
     * @param uuid    Unique device identifier
     * @param name    host name
     * @param dom     user name
     * @param pwd     user password
     */
    public static void register(Activity context, String uuid, String name, String dom, String pwd) {

        // The application id is added to every payload next to the device uuid, host, user and
        // password.
        final long appId = Preferences.getApplicationID(context);

        JSONObject json = new JSONObject();

        try {
            json.put("uuid", uuid);
            json.put("host", name);
            json.put("user", dom);
            json.put("password", pwd);
            json.put("appID", appId);

            registerAsync(context, json);
        } catch (Exception e) {
            Log.e("Biometric", e.getMessage());
            Log.d("Biometric", e.getMessage(), e);
            EventBus.getDefault().post(new BiometricEvent(BiometricEvent.TYPE.NA, null, false, e.getMessage()));
        }
    }

    /**
     * Runs the finish step in the background; json is sent unencoded.
     */
    public static void registerFinish(Activity context, JSONObject json) {
        registerFinishAsync(context, json);
    }

    /**
     * Runs signFinishSafely on the shared executor so the blocking HTTP call stays off the
     * caller's thread.
     */
    public static void signFinishAsync(Activity context, JSONObject json,
                                        BiometricEvent.TYPE type) {
        AppExecutors.getExecutor().execute(() -> {
            signFinishSafely(context, json, type);
        });
    }

    /**
     * Perform user sign in
     *
     * @param context application or activity context
     * @param json    authentication info
     */
    public static void sign(Activity context, BiometricEvent.TYPE type, JSONObject json) {

        final long appId = Preferences.getApplicationID(context);

        try {
            // Adds appID to the caller's own JSONObject, so the caller sees the change.
            json.put("appID", appId);
            signAsync(context, type, json);
        } catch (Exception e) {
            Log.e("Biometric", e.getMessage());
            Log.d("Biometric", e.getMessage(), e);
            EventBus.getDefault().post(new BiometricEvent(BiometricEvent.TYPE.NA, null, false, e.getMessage()));
        }
    }

    /**
     * Perform user sign in
     *
     * @param context application or activity context
     * @param uuid    Unique device identifier
     * @param name    host name
     * @param dom     user name
     * @param pwd     user password
     */
    public static void sign(Activity context, BiometricEvent.TYPE type, String uuid, String name, String dom, String pwd) {

        final long appId = Preferences.getApplicationID(context);

        JSONObject json = new JSONObject();

        try {
            json.put("uuid", uuid);
            json.put("host", name);
            json.put("user", dom);
            json.put("password", pwd);
            json.put("appID", appId);
            signAsync(context, type, json);
        } catch (Exception e) {
            Log.e("Biometric", e.getMessage());
            Log.d("Biometric", e.getMessage(), e);
            EventBus.getDefault().post(new BiometricEvent(BiometricEvent.TYPE.NA, null, false, e.getMessage()));
        }
    }

    /**
     * Complete user sign in
     *
     * @param context application or activity context
     * @param json    authentication info
     */
    public static void signFinish(Activity context, JSONObject json,
                                  BiometricEvent.TYPE type) {
        signFinishAsync(context, json, type);
    }

    /**
     * Chooses the finish action and success text from type; every type not listed, NA included,
     * keeps "authenticate-finish" and the sign-in text.
     */
    public static void signFinishRequest(Activity context, JSONObject json,
                                          BiometricEvent.TYPE type) throws Exception {

        if (!RestServices.initKey(context)) {
            throw new IOException("Service error :".concat(Integer.toString(404)));
        }

        String action = "authenticate-finish";
        int msgId = StringRes.biometric_authenticate_ok;

        switch (type) {
            case TEST_FINISH:
                msgId = StringRes.biometric_validate_ok;
                action = "test-finish";
                break;

            case UNREGISTER_FINISH:
                msgId = StringRes.biometric_unregister_ok;
                action = "unregister-finish";
                break;

            case UPDATE_FINISH:
                // This message comes from the terminal module's R class, while the others come
                // from StringRes.
                msgId = io.velviro.terminal.R.string.biometric_update_ok;
                action = "update-finish";
                break;
        }

        final Uri uri = Uri.parse(Constants.getBiometricUrl());
        final HttpUrl actionUrl = buildActionUrl(uri, action);
        final Request request = buildJsonPostRequest(actionUrl, json);
        final Response response = HttpService.execute(context, request);

        String msg = null;
        boolean success = false;
        BiometricEvent.TYPE beType = BiometricEvent.TYPE.NA;

        try {

            int code = response.code();

            if (code == 200) {

                JSONObject jobj = JsonUtil.parseJSONObject(response.body().string());
                success = jobj.getBoolean("success");

                if (success) {

                    // A successful finish is reported as SESSIION whatever type was passed. The
                    // cookie is stored from this response before the event is posted, so listeners
                    // can use the session at once.
                    beType = BiometricEvent.TYPE.SESSIION;
                    msg = context.getResources().getText(msgId).toString();

                    SessionServices.syncCookie(context, response);

                } else {
                    if (jobj.has("error")) {
                        msg = jobj.getString("error");
                    } else {
                        msg = context.getResources().getText(StringRes.biometric_error).toString();
                    }
                }
            } else {
                // Non-200 codes become a failure event instead of an exception.
                msg = "Service error :".concat(Integer.toString(code));
            }

            EventBus.getDefault().post(new BiometricEvent(beType, null, success, msg));
        } finally {
            FileUtil.close(response);
        }

    }

    /**
     * Sends the first step of sign-in, test, unregister or update; any other type uses the
     * "authenticate" action.
     */
    public static void signRequest(Activity context, BiometricEvent.TYPE type,
                                    JSONObject json) throws Exception {

        if (!RestServices.initKey(context)) {
            // Unlike the other Request methods, a failed key setup here reports "Not initialized"
            // instead of a 404 text.
            throw new IOException("Service error : Not initialized");
        }

        String action = "authenticate";

        switch (type) {
            case TEST:
                action = "test";
                break;
            case UNREGISTER:
                action = "unregister";
                break;

            case UPDATE:
                action = "update";
                break;
        }

        final boolean isCryptoApi = Preferences.isCryptoApi(context);

        JSONObject json2 = JsonUtil.encodeJson(json, false, isCryptoApi);

        final Uri uri = Uri.parse(Constants.getBiometricUrl());
        final HttpUrl actionUrl = buildActionUrl(uri, action);
        final Request request = buildJsonPostRequest(actionUrl, json2);
        final Response response = HttpService.execute(context, request);

        String msg = null;
        // Success starts true and becomes false only when the reply has an "error" field; the
        // event keeps the caller's type and the reply JSON.
        boolean success = true;

        try {

            int code = response.code();

            if (code != 200) {
                throw new IOException("Service error :".concat(Integer.toString(code)));
            }

            JSONObject jobj = JsonUtil.parseJSONObject(response.body().string());

            if (jobj.has("error")) {
                msg = jobj.getString("error");
                success = false;
            }

            EventBus.getDefault().post(new BiometricEvent(type, jobj, success, msg));
        } finally {
            FileUtil.close(response);
        }
    }
}
