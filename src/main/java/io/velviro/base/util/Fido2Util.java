/*
 * Runs FIDO2 credential registration and sign-in through the Play services FIDO2 API and reports
 * each outcome it handles as a BiometricEvent on the default EventBus. register and sign turn a
 * JSON request into creation or request options, ask the FIDO2 client for a PendingIntent, and
 * launch it for a result with request code 1 (registration) or 2 (sign). The host activity must
 * forward its result to onActivityResult, which routes the returned bytes to handleAttestation or
 * handleAssertion by that code. Two static fields carry state across this asynchronous gap:
 * currentUid from register to handleAttestation, and pendingType from requestAuthentication to
 * handleAssertion, so a second request started before the first returns overwrites them.
 */
package io.velviro.base.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.fido.fido2.api.common.AttestationConveyancePreference;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse;
import com.google.android.gms.fido.fido2.api.common.EC2Algorithm;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity;

import io.velviro.base.Constants;
import io.velviro.base.events.BiometricEvent;

import com.google.android.gms.fido.Fido;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FIDO2 Tools
 */
public

enum Fido2Util {
    /**
     * An enum with no constants cannot be instantiated, so it serves only as a holder for the
     * static methods below.
     */
    ;

    /**
     * Set by register from the request's "uid" and echoed back in the registration result JSON; it
     * stays null if register has not run.
     */
    public static String currentUid = null;
    /**
     * The _FINISH event type that the next successful assertion is posted under; written by
     * requestAuthentication before the sign intent is launched, and null until then.
     */
    public static BiometricEvent.TYPE pendingType;


    /**
     * Builds one allow-list entry from a Base64 credential id with no transports given; malformed
     * Base64 throws IllegalArgumentException, which sign's catch turns into a failed event.
     */
    public static PublicKeyCredentialDescriptor createDescriptor(String uid) {
        byte[] userId = android.util.Base64.decode(uid, android.util.Base64.NO_PADDING);
        return new PublicKeyCredentialDescriptor(PublicKeyCredentialType.PUBLIC_KEY.toString(), userId, null);
    }

    /**
     * Logs the authenticator's error code name and message and posts a failed NA event whose
     * message text embeds both.
     */
    public static void handleErrorResponse(byte[] data) {
        AuthenticatorErrorResponse response = AuthenticatorErrorResponse.deserializeFromBytes(data);
        String error = response.getErrorCode().name();
        String message = response.getErrorMessage();

        Log.e("WebAuthn", "errorCode.name:" + error);
        Log.e("WebAuthn", "errorMessage: " + message);

        String info = "An Error Ocurred\n\nError Name:\n" + error + "\n\nError Message:\n" + message;
        BiometricEvent evt = new BiometricEvent(BiometricEvent.TYPE.NA, null, false, info);
        EventBus.getDefault().post(evt);
    }

    /**
     * Encodes the key handle, attestation object and client data with Base64.DEFAULT, which pads
     * and wraps lines every 76 characters, and pairs them with currentUid; a JSON failure posts
     * REGISTER_FINISH with success false and the exception text.
     */
    public static void handleAttestation(final Activity activity, byte[] data) {

        AuthenticatorAttestationResponse response = AuthenticatorAttestationResponse.deserializeFromBytes(data);
        String rawId = Base64.encodeToString(response.getKeyHandle(), Base64.DEFAULT);
        String attestationObject = Base64.encodeToString(response.getAttestationObject(), Base64.DEFAULT);
        String clientDataJSON = Base64.encodeToString(response.getClientDataJSON(), Base64.DEFAULT);

        try {
            JSONObject json = new JSONObject();
            json.put("uid", currentUid);
            json.put("clientDataJSON", clientDataJSON);
            json.put("attestationObject", attestationObject);
            json.put("rawId", rawId);
            BiometricEvent evt = new BiometricEvent(BiometricEvent.TYPE.REGISTER_FINISH, json, true, null);
            EventBus.getDefault().post(evt);
        } catch (Exception e) {
            BiometricEvent evt = new BiometricEvent(BiometricEvent.TYPE.REGISTER_FINISH, null, false, e.getMessage());
            EventBus.getDefault().post(evt);
        }

    }

    public static void handleAssertion(final Activity activity, byte[] data) {
        AuthenticatorAssertionResponse response = AuthenticatorAssertionResponse.deserializeFromBytes(data);
        // id is encoded without trailing '=' padding while rawId below uses DEFAULT with padding
        // and line breaks, so the two fields differ as strings for the same key handle.
        String id = Base64.encodeToString(response.getKeyHandle(), Base64.NO_PADDING);
        String rawId = Base64.encodeToString(response.getKeyHandle(), Base64.DEFAULT);
        String clientDataJSON = Base64.encodeToString(response.getClientDataJSON(), Base64.DEFAULT);
        String authenticatorData = Base64.encodeToString(response.getAuthenticatorData(), Base64.DEFAULT);
        String signature = Base64.encodeToString(response.getSignature(), Base64.DEFAULT);
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("rawId", rawId);
            json.put("authenticatorData", authenticatorData);
            json.put("clientDataJSON", clientDataJSON);
            json.put("signature", signature);
            // Posted under pendingType, so the event type depends on which sign request started
            // this flow; if requestAuthentication never ran it is null.
            BiometricEvent evt = new BiometricEvent(pendingType, json, true, null);
            EventBus.getDefault().post(evt);
        } catch (Exception e) {
            Log.e("WebAuthn", e.getMessage(), e);
            BiometricEvent evt = new BiometricEvent(pendingType, null, false, e.getMessage());
            EventBus.getDefault().post(evt);
        }
    }

    /**
     * result is the PendingIntent from the registration task; if it is null nothing is launched
     * and no event is posted.
     */
    public static void launchRegisterIntent(Activity activity, Object result) {
        PendingIntent ppi = (PendingIntent) result;
        if (ppi != null) {
            try {
                // request code 1 = registration
                activity.startIntentSenderForResult(ppi.getIntentSender(), 1, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                Log.e("WebAuthn", e.getMessage(), e);
                BiometricEvent evt = new BiometricEvent(BiometricEvent.TYPE.NA, null, false, e.getMessage());
                EventBus.getDefault().post(evt);
            }
        }
    }

    public static void onRegisterCanceled() {
        BiometricEvent evt = new BiometricEvent(BiometricEvent.TYPE.NA, null, false, null);
        EventBus.getDefault().post(evt);
    }

    /**
     * Must receive the host activity's onActivityResult arguments; RESULT_CANCELED and any code
     * other than RESULT_OK or RESULT_FIRST_USER end the flow with a failed NA event.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                BiometricEvent evt = new BiometricEvent(BiometricEvent.TYPE.NA, null, false, null);
                EventBus.getDefault().post(evt);
                return;
            case Activity.RESULT_OK:
            case Activity.RESULT_FIRST_USER:
                break;
            default:
                BiometricEvent error = new BiometricEvent(BiometricEvent.TYPE.NA, null, false, null);
                EventBus.getDefault().post(error);
                return;
        }

        // The error extra is checked first; if neither extra is present, no event is posted at
        // all.
        if (data.hasExtra(Fido.FIDO2_KEY_ERROR_EXTRA)) {
            handleErrorResponse(data.getByteArrayExtra(Fido.FIDO2_KEY_ERROR_EXTRA));
        } else if (data.hasExtra(Fido.FIDO2_KEY_RESPONSE_EXTRA)) {
            byte[] result = data.getByteArrayExtra(Fido.FIDO2_KEY_RESPONSE_EXTRA);

            // These codes match the ones passed to startIntentSenderForResult in
            // launchRegisterIntent and launchSignIntent; any other request code is ignored.
            switch (requestCode) {
                // registration
                case 1:
                    handleAttestation(activity, result);
                    break;
                // sign
                case 2:
                    handleAssertion(activity, result);
                    break;
            }
        }
    }

    public static void reportRegisterError(Exception e) {
        Log.e("WebAuthn", e.getMessage(), e);
        BiometricEvent evt = new BiometricEvent(BiometricEvent.TYPE.NA, null, false, e.getMessage());
        EventBus.getDefault().post(evt);
    }

    /**
     * Offers only ES256 as the credential algorithm, so the authenticator must support ECDSA on
     * P-256; DIRECT requests the authenticator's attestation statement, and the relying party icon
     * is left null.
     */
    public static void startRegistration(Activity activity, String rpId, byte[] userId,
                                          byte[] challenge, String companyName,
                                          String userName, String displayName) {

        final AttestationConveyancePreference attestation = AttestationConveyancePreference.DIRECT;
        final String _name = PublicKeyCredentialType.PUBLIC_KEY.toString();
        final int _alg = EC2Algorithm.ES256.getAlgoValue();

        PublicKeyCredentialRpEntity rp = new PublicKeyCredentialRpEntity(rpId, companyName, null);
        PublicKeyCredentialUserEntity user = new PublicKeyCredentialUserEntity(userId, userName, null, displayName);
        PublicKeyCredentialParameters params = new PublicKeyCredentialParameters(_name, _alg);
        ArrayList<PublicKeyCredentialParameters> parameters = new ArrayList<PublicKeyCredentialParameters>();
        parameters.add(params);

        PublicKeyCredentialCreationOptions options = new PublicKeyCredentialCreationOptions.Builder() //
                .setRp(rp) //
                .setUser(user) //
                .setChallenge(challenge) //
                .setParameters(parameters) //
                .setAttestationConveyancePreference(attestation) //
                .build();

        requestRegistration(activity, options);
    }

    /**
     * Play services Task listeners added without an executor run on the main thread; success
     * launches the intent, while cancellation and failure post failed NA events.
     */
    public static void requestRegistration(Activity activity, PublicKeyCredentialCreationOptions options) {

        Task<PendingIntent> task = Fido.getFido2ApiClient(activity).getRegisterPendingIntent(options);

        task.addOnSuccessListener((o) -> launchRegisterIntent(activity, o));
        task.addOnCanceledListener(() -> onRegisterCanceled());
        task.addOnFailureListener((e) -> reportRegisterError(e));
    }

    public static void requestAuthentication(final Activity activity, PublicKeyCredentialRequestOptions options, final BiometricEvent.TYPE type) {

        Task<PendingIntent> task = Fido.getFido2ApiClient(activity).getSignPendingIntent(options);

        // Default used for any type the switch does not map, such as REGISTER or NA.
        pendingType = BiometricEvent.TYPE.AUTHENTICATE_FINISH;

        switch (type) {
            case AUTHENTICATE:
                pendingType = BiometricEvent.TYPE.AUTHENTICATE_FINISH;
                break;
            case UPDATE:
                pendingType = BiometricEvent.TYPE.UPDATE_FINISH;
                break;
            case UNREGISTER:
                pendingType = BiometricEvent.TYPE.UNREGISTER_FINISH;
                break;
            case TEST:
                pendingType = BiometricEvent.TYPE.TEST_FINISH;
                break;
            default:
                break;
        }

        // The original request type, not the _FINISH type, goes to launchSignIntent, so a launch
        // failure is reported under that type.
        task.addOnSuccessListener((o) -> launchSignIntent(activity, type, o));
        task.addOnCanceledListener(() -> onSignCanceled());
        task.addOnFailureListener((e) -> reportSignError(e));
    }

    public static void launchSignIntent(final Activity activity, final BiometricEvent.TYPE type, final Object result) {
        PendingIntent ppi = (PendingIntent) result;
        if (ppi != null) {
            try {
                // request code 2 = sign
                activity.startIntentSenderForResult(ppi.getIntentSender(), 2, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                Log.e("WebAuthn", e.getMessage(), e);
                BiometricEvent evt = new BiometricEvent(type, null, false, e.getMessage());
                EventBus.getDefault().post(evt);
            }
        }
    }

    public static void onSignCanceled() {
        BiometricEvent evt = new BiometricEvent(BiometricEvent.TYPE.NA, null, false, null);
        EventBus.getDefault().post(evt);
    }

    public static void reportSignError(Exception e) {
        Log.e("WebAuthn", e.getMessage(), e);
        BiometricEvent evt = new BiometricEvent(BiometricEvent.TYPE.NA, null, false, e.getMessage());
        EventBus.getDefault().post(evt);
    }


    /**
     * Expects keys rp, name, displayName, challenge and uid; a missing key throws JSONException
     * and posts a failed REGISTER event. uid and challenge must be standard Base64.
     */
    public static void register(Activity activity, JSONObject json) {
        try {
            String systemUrl = Constants.getSystemUrl();
            Uri uri = Uri.parse(systemUrl);
            String host = uri.getHost();
            String companyName = json.get("rp").toString();
            String userName = json.get("name").toString();
            String displayName = json.get("displayName").toString();
            String challenge = json.get("challenge").toString();
            currentUid = json.get("uid").toString();
            byte[] userId = android.util.Base64.decode(currentUid, android.util.Base64.DEFAULT);
            byte[] challengeRaw = android.util.Base64.decode(challenge, android.util.Base64.DEFAULT);
            // Without an explicit rpID the relying party id is the host part of the system URL,
            // dropping scheme, port and path.
            String rpID = (json.has("rpID")) ? json.get("rpID").toString() : host;
            startRegistration(activity, rpID, userId, challengeRaw, companyName, userName, displayName);
        } catch (Exception e) {
            BiometricEvent evt = new BiometricEvent(BiometricEvent.TYPE.REGISTER, null, false, e.getMessage());
            EventBus.getDefault().post(evt);
        }
    }

    /**
     * Expects a Base64 challenge and a "uid" array of Base64 credential ids; any failure,
     * including a missing challenge, posts a failed event under the caller's type.
     */
    public static void sign(final Activity activity, final JSONObject json, final BiometricEvent.TYPE type) {
        try {
            ArrayList<PublicKeyCredentialDescriptor> uidList = new ArrayList<>();

            String systemUrl = Constants.getSystemUrl();
            Uri uri = Uri.parse(systemUrl);
            String host = uri.getHost();
            String challenge = json.getString("challenge");

            // Checked after the challenge is read, so a request missing both keys reports the
            // challenge error instead.
            if (!json.has("uid")) {
                throw new Exception("Biometric not registered");
            }

            String rpID = (json.has("rpID")) ? json.getString("rpID") : host;
            JSONArray array = json.getJSONArray("uid");

            // Drains the caller's "uid" array in order, removing each element, so after this call
            // the passed JSON holds an empty array.
            while (array.length()>0) {
                String uid = array.getString(0);
                array.remove(0);
                uidList.add(createDescriptor(uid));
            }

            byte[] challengeRaw = android.util.Base64.decode(challenge, android.util.Base64.DEFAULT);
            // Converted to seconds below: 30000.0 / 1000 gives a 30 second timeout.
            double requestTimeoutMS = 30000.0;
            PublicKeyCredentialRequestOptions.Builder builder = new PublicKeyCredentialRequestOptions.Builder() //
                    .setRpId(rpID) //
                    .setAllowList(uidList) //
                    .setChallenge(challengeRaw) //
                    .setTimeoutSeconds(requestTimeoutMS / 1000) //
                    ;

            PublicKeyCredentialRequestOptions options = builder.build();

            requestAuthentication(activity, options, type);

        } catch (Exception e) {
            BiometricEvent evt = new BiometricEvent(type, null, false, e.getMessage());
            EventBus.getDefault().post(evt);
        }
    }

}
