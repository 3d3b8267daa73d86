/*
 * Answers a WebView client-certificate request off the main thread. start hands a new loader to
 * the shared executor, and run looks up the stored alias, fetches the matching private key and
 * certificate chain from the system KeyChain, and either proceeds with both or cancels the
 * request. Any exception also cancels the request, is logged, and is sent to the error reporter
 * when reporting is on.
 */
package app.terminal.view;

import android.content.Context;
import android.security.KeyChain;
import android.util.Log;
import android.webkit.ClientCertRequest;

import io.velviro.base.Constants;
import io.velviro.base.security.SSLEngine;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.acra.ACRA;
import org.acra.ErrorReporter;

import executors.AppExecutors;

public class ClientCertLoader implements Runnable {

    public final Context context;
    public final ClientCertRequest request;

    public ClientCertLoader(Context context, ClientCertRequest request) {
        this.context = context;
        this.request = request;
    }

    /**
     * Load client certificate in background and answer the request
     */
    public static void start(Context context, ClientCertRequest request) {
        AppExecutors.getExecutor().execute(new ClientCertLoader(context, request));
    }

    @Override
    public void run() {

        String key = null;
        PrivateKey keyPriv = null;
        X509Certificate[] keyChain = null;

        try {
            key = SSLEngine.getAlias(context);

            if (key != null) {
                keyPriv = KeyChain.getPrivateKey(context, key);
                keyChain = KeyChain.getCertificateChain(context, key);

                // Proceeding needs both the key and its chain; if either lookup returns null, the
                // request is cancelled rather than left waiting.
                if (keyPriv != null && keyChain != null) {
                    request.proceed(keyPriv, keyChain);
                } else {
                    request.cancel();
                }
            } else {
                request.cancel();
            }

        } catch (Exception e) {
            Log.e("CertLoader", String.valueOf(e.getMessage()), e);
            // Cancelling in the catch means a failed alias or KeyChain lookup still answers the
            // request.
            request.cancel();

            if (Constants.isReporting()) {
                final ErrorReporter reporter = ACRA.getErrorReporter();
                reporter.handleException(e);
            }
        }

    }

}
