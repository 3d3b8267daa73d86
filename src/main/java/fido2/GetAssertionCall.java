package fido2;

import b3.j_2;

import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;
import com.google.android.gms.internal.fido.i0_2;
import com.google.android.gms.internal.fido.l0_2;

import j4.f_2;

public final class GetAssertionCall implements j_2 {

    public final Fido2Client client;
    public final PublicKeyCredentialRequestOptions options;

    public GetAssertionCall(Fido2Client client, PublicKeyCredentialRequestOptions options) {
        this.client = client;
        this.options = options;
    }

    /**
     * The casts assume an i0_2 remote client and an f_2 completion source; any other type throws
     * ClassCastException. The callback wraps that source so the reply to l0 reaches it.
     */
    @Override
    public final void a(Object remoteClient, Object taskSource) {
        Fido2Client client = this.client;
        PublicKeyCredentialRequestOptions options = this.options;
        com.google.android.gms.common.internal.b_2 gmsClient = (i0_2) remoteClient;
        f_2 completionSource = (f_2) taskSource;
        GetAssertionCallback getAssertionCallback = new GetAssertionCallback(client, completionSource);
        ((l0_2) gmsClient.A()).l0(getAssertionCallback, options);
    }
}
