/*
 * Builds the client for the internal sign-in API that is registered in SignInApi.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import app.signinclient.SignInClientImpl;

/**
 * @description：内部登录客户端创建
 */
public final class InternalSignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(final Context context, final Looper looper, final ClientSettings clientSettings,
                                        final Object o,
                                        final GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                        final GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        InternalSignInOptions options = (InternalSignInOptions) o;
        // Whatever options are passed in, the client is always built with
        // InternalSignInOptions.defaultOptions() and the boolean argument false, while
        // SignInClientBuilder passes true. An argument that is not an InternalSignInOptions still
        // fails the cast above.
        return new SignInClientImpl(context, looper, false, clientSettings, InternalSignInOptions.defaultOptions(), connectionCallbacks, connectionFailedListener);
    }
}
