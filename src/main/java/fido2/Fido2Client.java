package fido2;

import android.app.Activity;
import android.app.PendingIntent;

import androidx.annotation.RecentlyNonNull;

import b3.n;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;
import com.google.android.gms.internal.fido.h0_2;
import com.google.android.gms.internal.fido.i0_2;

import j4.e_2;

public class Fido2Client extends GoogleApi<Api.ApiOptions.NoOptions> {
    /**
     * API below is built with this same key instance, so the two must stay paired.
     */
    public static final Api.ClientKey<i0_2> clientKey = new Api.ClientKey<>();
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Fido.FIDO2_API", new h0_2(), clientKey);

    @Deprecated
    public Fido2Client(@RecentlyNonNull Activity activity) {
        super(activity, API, Api.ApiOptions.NO_OPTIONS, new b3.a_2());
    }
    /**
     * The task yields a PendingIntent rather than a credential; the options travel inside
     * MakeCredentialCall and are sent from its a method.
     */
    @RecentlyNonNull
    public e_2<PendingIntent> createCredential(@RecentlyNonNull PublicKeyCredentialCreationOptions options) {

        return g(n.a().b(new MakeCredentialCall(this, options)).e(5407).a());
    }

    /**
     * Same flow as createCredential, but through GetAssertionCall.
     */
    @RecentlyNonNull
    public e_2<PendingIntent> getAssertion(@RecentlyNonNull PublicKeyCredentialRequestOptions options) {

        return g(n.a().b(new GetAssertionCall(this, options)).e(5408).a());
    }
}
