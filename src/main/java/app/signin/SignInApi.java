/*
 * Defines the keys and builders for the public and internal sign-in APIs. Each Api pairs a name
 * with a builder that creates SignInClientImpl instances and with the key under which that client
 * is looked up.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import app.signinclient.SignInClientImpl;

/**
 * @description：登录操作
 */
public final class SignInApi {

    /**
     * 登录客户端的键
     */
    public static final Api.ClientKey<SignInClientImpl> CLIENT_KEY = new Api.ClientKey();


    /**
     * A separate key, so the internal client is stored apart from the one under CLIENT_KEY.
     */
    public static final Api.ClientKey<SignInClientImpl> INTERNAL_CLIENT_KEY = new Api.ClientKey();

    public static final Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> CLIENT_BUILDER = new SignInClientBuilder();

    public static final Api.AbstractClientBuilder<SignInClientImpl, InternalSignInOptions> INTERNAL_CLIENT_BUILDER = new InternalSignInClientBuilder();

    static {
        new Scope("profile");
        new Scope("email");
        new Api<>("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
        new Api<>("SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
    }
}
