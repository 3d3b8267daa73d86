package fido2;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.internal.fido.zzt;
import com.google.android.gms.internal.fido.zzw;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class MakeCredentialCall implements RemoteCall {
    public final Fido2Client client;
    public final PublicKeyCredentialCreationOptions options;

    public MakeCredentialCall(Fido2Client client, PublicKeyCredentialCreationOptions options) {
        this.client = client;
        this.options = options;
    }

    /**
     * The casts assume a zzt remote client and a TaskCompletionSource; any other type throws
     * ClassCastException. The callback wraps that source so the reply to zzc can reach it.
     */
    @Override
    public final void accept(Object remoteClient, Object taskSource) throws RemoteException {
        zzt gmsClient = (zzt) remoteClient;
        TaskCompletionSource completionSource = (TaskCompletionSource) taskSource;
        CreateCredentialCallback createCredentialCallback = new CreateCredentialCallback(client, completionSource);
        ((zzw) gmsClient.getService()).zzc(createCredentialCallback, options);
    }
}
