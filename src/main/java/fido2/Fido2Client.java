/*
 * Starts FIDO2 registration and sign-in through Google Play services. Each public method wraps its
 * options in a RemoteCall, builds a TaskApiCall with its own method key, and submits it with
 * doRead. When the connection is ready, the call's accept method sends the options to the remote
 * service. A callback then completes the returned Task with a PendingIntent, which the caller
 * launches to finish the operation.
 */
package fido2;

import android.app.Activity;
import android.app.PendingIntent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.common.api.internal.TaskApiCall;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;
import com.google.android.gms.internal.fido.zzs;
import com.google.android.gms.internal.fido.zzt;
import com.google.android.gms.tasks.Task;

public class Fido2Client extends GoogleApi<Api.ApiOptions.NoOptions> {
    /**
     * Built once and shared by every instance, so all clients map to the same connected client
     * type.
     */
    public static final Api.ClientKey<zzt> clientKey = new Api.ClientKey<>();
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Fido.FIDO2_API", new zzs(), clientKey);

    @Deprecated
    public Fido2Client(@NonNull Activity activity) {
        // No API options are passed; ApiExceptionMapper turns failed statuses into exceptions on
        // the returned Task.
        super(activity, API, Api.ApiOptions.NO_OPTIONS, new ApiExceptionMapper());
    }
    /**
     * The task yields a PendingIntent rather than a credential; the options travel inside
     * MakeCredentialCall and are sent from its accept method.
     */
    @NonNull
    public Task<PendingIntent> createCredential(@NonNull PublicKeyCredentialCreationOptions options) {

        return doRead(TaskApiCall.<zzt, PendingIntent>builder().run(new MakeCredentialCall(this, options)).setMethodKey(5407).build());
    }

    @NonNull
    public Task<PendingIntent> getAssertion(@NonNull PublicKeyCredentialRequestOptions options) {

        // Follows the same flow as createCredential, but uses GetAssertionCall and a separate
        // method key.
        return doRead(TaskApiCall.<zzt, PendingIntent>builder().run(new GetAssertionCall(this, options)).setMethodKey(5408).build());
    }
}
