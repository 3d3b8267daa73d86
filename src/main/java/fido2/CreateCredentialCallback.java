/*
 * Completes the task behind a createCredential request: MakeCredentialCall creates one per call
 * around its TaskCompletionSource, and the remote reply arriving through zzb is handed to
 * TaskUtil.
 */
package fido2;

import android.app.PendingIntent;

import com.google.android.gms.common.api.internal.TaskUtil;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.internal.fido.zzu;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class CreateCredentialCallback extends zzu {

    /**
     * Source of the Task returned by createCredential; completing it resolves that task for the
     * caller.
     */
    public final TaskCompletionSource callback;

    public CreateCredentialCallback(Fido2Client client, TaskCompletionSource callback) {
        this.callback = callback;
    }

    @Override
    public final void zzb(Status status, PendingIntent pendingIntent, ApiMetadata metadata) {
        TaskUtil.setResultOrApiException(status, pendingIntent, this.callback, metadata);
    }

}
