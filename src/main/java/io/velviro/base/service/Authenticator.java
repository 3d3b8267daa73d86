/*
 * Runs login requests off the main thread and reports each outcome as an AuthenticateEvent on the
 * default EventBus. A JSON request is first checked for required second factors, then encrypted
 * and turned into a URL. Both entry points end in doAuthenticate(Activity, String), which opens a
 * session through SessionServices. When the TLS handshake fails, the user is asked to pick a
 * client certificate from KeyChain; the chosen alias reinitializes SSLEngine and the request is
 * retried. The remaining helpers assemble the request JSON from stored config and OTP models.
 */
package io.velviro.base.service;

import android.app.Activity;
import android.content.Context;
import android.security.KeyChain;
import android.util.Log;

import io.velviro.base.Constants;
import io.velviro.base.ResponseException;
import io.velviro.base.TnErrors;
import io.velviro.base.db.ConfigFactory;
import io.velviro.base.db.ConfigModel;
import io.velviro.base.db.OtpModel;
import io.velviro.base.events.AuthenticateEvent;
import io.velviro.base.otp.OTPUtilities;
import io.velviro.base.security.SSLEngine;
import io.velviro.base.util.Preferences;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.json.JSONObject;

import executors.AppExecutors;

public enum  Authenticator {
  ;

  /**
   * Authenticate with optional value
   * @param activity
   * @param url
   */
  public static void authenticate(final Activity activity, final String url) {
    // The stored last session is cleared synchronously, before the request is queued on the
    // executor.
    Preferences.setLastSession(activity, null);
    AppExecutors.getExecutor().execute(() -> runAuthenticate(activity, url));
  }

  /**
   * Authenticate with optional value
   * @param activity
   * @param json
   */
  public static void authenticate(Activity activity, JSONObject json) {
    Preferences.setLastSession(activity, null);
    AppExecutors.getExecutor().execute(() -> runAuthenticateJson(activity, json));
  }

  /**
   * Authenticate with optional value
   * @param activity
   * @param json
   */
  public static void doAuthenticate(final Activity activity, final JSONObject json) {

    // The finally block posts evt only when it is non-null. After a successful delegation evt is
    // reset to null, because the URL overload posts its own event, so each path posts at most one
    // event.
    AuthenticateEvent evt = null;
    SecurityServices.TYPE type = SecurityServices.TYPE.NONE;

    try {

      // The early return still runs the finally block, so the "Service not initialized" event is
      // posted.
      if (!RestServices.initKey(activity)) {
        evt = new AuthenticateEvent(false, "Service not initialized");
        return;
      }

      if (RestServices.hasFIDOSupport()) {

        // The json must carry uuid and host. getString throws JSONException when either is
        // missing, which ends in the generic catch and a failure event.
        type = SecurityServices.get(activity,
                                    json.getString("uuid"),
                                    json.getString("host"),
                                    json.optString("user"),
                                    json.has("password") ? json.getString("password") : null);

        // For type OTP the request must already contain an otp field. FIDO1 and FIDO2 are always
        // refused here with ERR0043. Any other type continues to the request.
        switch (type) {

          case OTP:
            if (!json.has("otp")) {
              throw new ResponseException(TnErrors.ERR0029, json);
            }
            break;

          case FIDO1:
          case FIDO2:
            throw new ResponseException(TnErrors.ERR0043, json);
        }

      } else {

        // Without FIDO support, a missing otp is only an error when OTPServices reports that this
        // uuid and host require one.
        if (!json.has("otp")) {
          boolean isOTP = OTPServices.isOTP(activity,
                                            json.getString("uuid"),
                                            json.getString("host"));
          if (isOTP) {
            throw new ResponseException(TnErrors.ERR0029, json);
          }
        }

      }

      // The request is encrypted into a node, and buildUrl turns that node into the URL passed on.
      JSONObject req = JsonUtil.buildEncryptedNode(activity, json);
      String url = JsonUtil.buildUrl(activity, req);
      doAuthenticate(activity, url);
      evt = null;

    } catch (ResponseException e) {
      evt = toAuthenticateEvent(e);
    } catch (Exception e) {

      Log.e("Authenticator", String.valueOf(e.getMessage()));
      Log.d("Authenticator", e.getMessage(), e);

      if (Constants.isReporting()) {
        ErrorReporter errorReporter = ACRA.getErrorReporter();
        errorReporter.handleException(e);
      }

      evt = new AuthenticateEvent(false, e.getMessage());

    } finally {
      if (evt != null) {
        EventBus.getDefault().post(evt);
      }
    }
  }

  /**
   * Authenticate with optional value
   * @param activity
   * @param url
   */
  public static void doAuthenticate(final Activity activity, final String url) {

    AuthenticateEvent evt = null;
    String session = null;

    try {

      if (!RestServices.initKey(activity)) {
        evt = new AuthenticateEvent(false, "Service not initialized");
        return;
      }
      session = url.substring(url.indexOf("?"));

      // A false result posts nothing from this method.
      if (SessionServices.getSession(activity, session)) {
        evt = new AuthenticateEvent(true, session);
      }

    } catch (ResponseException e) {
      evt = toAuthenticateEvent(e);
    } catch (SSLHandshakeException e) {
      // No event is posted on this path, because the user's certificate choice drives a retry. The
      // session string, not the full URL, is passed on. Since it starts with '?', the retry's
      // substring leaves it unchanged. If the handshake failed before session was set, it is still
      // null and chooseCertificate posts an error.
      chooseCertificate(activity, session);
    } catch (Exception e) {

      Log.e("Authenticator", String.valueOf(e.getMessage()));
      Log.d("Authenticator", e.getMessage(), e);

      if (Constants.isReporting()) {
        ErrorReporter errorReporter = ACRA.getErrorReporter();
        errorReporter.handleException(e);
      }

      // The key is reset only on unexpected errors, not on ResponseException or handshake
      // failures.
      RestServices.resetKey();
      evt = new AuthenticateEvent(false, e.getMessage());

    } finally {
      if (evt != null) {
        EventBus.getDefault().post(evt);
      }
    }
  }

  /**
   * Convert response exception to authenticate event
   * @param e
   * @return
   */
  public static AuthenticateEvent toAuthenticateEvent(ResponseException e) {
    // Copies the error code, the OTP, FIDO and authorise flags, and the original request onto a
    // failure event, so subscribers can branch on them.
    AuthenticateEvent evt = new AuthenticateEvent(false, e.getMessage());
    evt.setCode(e.getError());
    evt.setOTP(e.isOTPException());
    evt.setFIDO(e.isFIDOException());
    evt.setAuthorise(e.shouldAuthorize());
    evt.setJson(e.getRequest());

    return evt;
  }

  /**
   * Authenticate user request
   * @param activity
   * @param url
   */
  public static void runAuthenticate(final Activity activity, final String url) {
    doAuthenticate(activity, url);
  }

  /**
   * Authenticate json user request
   * @param activity
   * @param json
   */
  public static void runAuthenticateJson(final Activity activity, final JSONObject json) {
    doAuthenticate(activity, json);
  }

  /**
   * Authenticate certificate and url with user choice
   * @param activity
   * @param url
   * @param certificate
   */
  public static void authenticateWithCertificate(final Activity activity, final String url, final String certificate) {

    // A null alias, as delivered when the user dismisses the chooser, ends the flow with an error
    // event.
    if (certificate == null) {
      EventBus.getDefault().post(new AuthenticateEvent(false, "SSL not initialized"));
      return;
    }

    // initSSL has already logged the failure, and no event is posted in that case.
    if (!SSLEngine.initSSL(activity, certificate)) {
      return;
    }

    AppExecutors.getExecutor().execute(() -> initAndAuthenticate(activity, url));
  }

  /**
   * Initialize application and launch request
   * @param activity
   * @param url
   */
  public static void initAndAuthenticate(final Activity activity, final String url) {
    // HttpService.initialize runs before the retry, after initSSL has replaced the cached socket
    // factory.
    HttpService.initialize(activity);
    doAuthenticate(activity, url);
  }

  /**
   * Show user for selection client certificate
   * @param activity
   * @param url
   */
  public static void chooseCertificate(final Activity activity, final String url) {

    if (url == null) {
      EventBus.getDefault().post(new AuthenticateEvent(false, "SSL not initialized"));
      return;
    }

    // The chooser gets no key types, issuers, host or preselected alias, and port -1, so the user
    // picks from all installed client keys.
    KeyChain.choosePrivateKeyAlias(activity,
                                   (final String alias) -> authenticateWithCertificate(activity, url, alias),
                                   null,
                                   null,
                                   null,
                                   -1,
                                   null);
  }

  /**
   * Prepare config json from config model for proxy forwarding
   * @param context
   * @param config
   * @param token
   * @param user
   * @return
   */
  public static JSONObject buildConfigJson(final Context context, final ConfigModel config, final int token, final String user) {

    JSONObject json = null;
    try {
      // Any failure is only logged, so the result may be null or partly filled, and callers must
      // check it.
      long appId = Preferences.getApplicationID(context);

      json = ConfigFactory.fromObj(config);
      json.put("appID", appId);

      // otp and user are added only for a positive token. The user is trimmed and upper-cased, so
      // " ab1 " becomes AB1.
      if (token > 0) {
        json.put("otp", token);
        if (user != null) {
          json.put("user", user.trim().toUpperCase());
        }
      }
    } catch (Exception e) {
      Log.e("Authenticator", String.valueOf(e.getMessage()));
    }
    return json;

  }

  /**
   * Prepare config json from config model for proxy forwarding
   * @param context
   * @param config
   * @param otp
   * @param token
   * @param user
   * @return
   */
  public static JSONObject generateJSON(Context context, ConfigModel config, OtpModel otp, int token, String user) {
    // A non-null OTP model wins: its token and name replace the token and user arguments.
    return (otp != null) ? buildOtpJson(context, config, otp) : buildConfigJson(context, config, token, user);
  }

  /**
   * Prepare config json from otp model for proxy forwarding
   * @param context
   * @param config
   * @param otp
   * @return
   */
  public static JSONObject buildOtpJson(final Context context, ConfigModel config, OtpModel otp) {
    // The token comes from OTPUtilities, and the OTP model's name becomes the user.
    int token = OTPUtilities.getToken(otp);
    String user = (otp != null) ? otp.getName() : null;
    return buildConfigJson(context, config, token, user);
  }
}
