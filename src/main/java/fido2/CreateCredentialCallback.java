package fido2;

import android.app.PendingIntent;

import b3.o_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.j0_2;

import j4.f_2;

public final class CreateCredentialCallback extends j0_2 {

    public final f_2 callback;

    public CreateCredentialCallback(Fido2Client client, f_2 callback) {
        this.callback = callback;
    }

    /**
     * Passes the status and PendingIntent on unchanged, with the completion source given at
     * construction.
     */
    @Override
    public final void L(Status status, PendingIntent pendingIntent) {
        o_2.a(status, pendingIntent, this.callback);
    }

}
