/*
 * Subclass of the Play services sign-in client whose constructor accepts an options object but
 * hands the superclass options derived from the client settings instead.
 */
package app.signinclient;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * 登录客户端: Play services' sign-in client, options taken from the client settings
 */
public class SignInClientImpl extends com.google.android.gms.signin.internal.SignInClientImpl {

    public SignInClientImpl(Context context, Looper looper, boolean requiresSignIn, ClientSettings clientSettings, Object options,
                            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The options argument goes unused: the bundle comes from createBundleFromClientSettings,
        // so the sign-in options depend only on clientSettings.
        super(context, looper, requiresSignIn, clientSettings, createBundleFromClientSettings(clientSettings), connectionCallbacks, connectionFailedListener);
    }
}
