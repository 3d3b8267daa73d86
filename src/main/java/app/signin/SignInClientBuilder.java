/*
 * Builds the SignInClientImpl for the public sign-in API, casting the options object to
 * SignInOptions.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import app.signinclient.SignInClientImpl;

/**
 * @description：登录客户端创建
 */
public final class SignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object o,
                                        GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                        GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        SignInOptions options = (SignInOptions) o;
        // Null options fall back to DEFAULT_SIGN_IN, so the client never receives null options.
        // The true flag passed below is what differs from the internal builder, which passes
        // false.
        if (options == null) {
            options = SignInOptions.DEFAULT_SIGN_IN;
        }
        return new SignInClientImpl(context, looper, true, clientSettings, options, connectionCallbacks, connectionFailedListener);
    }
}
