/*
 * Builds and holds the one OkHttpClient shared by the app's requests, by the upload service and,
 * through Downloader, by Fetch. Loading the class sets the upload service namespace and tries to
 * install Conscrypt as the first security provider. execute builds SSL and the client on first
 * use. initialize replaces the client and hands the new one to the upload service.
 * createOkHttpClient sets the TLS setup, timeouts, protocols and User-Agent, and follows the
 * user's SSL validation preference.
 */
package io.velviro.base.service;

import app.http.ConnectionFactory;
import app.security2.NoOpTrustManager;

import android.content.Context;
import android.util.Log;

import io.velviro.base.Constants;
import io.velviro.base.security.SSLEngine;
import io.velviro.base.util.Preferences;
import io.velviro.base.util.UserAgentInterceptor;
import io.velviro.base.util.UtilsMobile;

import java.io.IOException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.gotev.uploadservice.UploadService;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.conscrypt.Conscrypt;

/**
 * Holds the shared OkHttp client used for application requests and by the upload service.
 * 1) build okhttp client with correct configuration
 * 2) add UA interceptor with device build info
 * 3) set default SSL socket factory to use
 * 4) initialize okhttp client and set it as upload service HTTP stack
 */
public enum HttpService {
    ;

    /**
     * Null until initialize runs; execute checks for that, getClient returns it as it is.
     */
    public static OkHttpClient okHttpClient;

    static {

        UploadService.NAMESPACE = "io.velviro.base";

        try {
            if (Conscrypt.isAvailable()) {
                Provider prov = Conscrypt.newProvider();
                // Position 1 makes Conscrypt the preferred provider; if it is missing or fails to
                // install, the error is only logged and the platform providers stay in use.
                Security.insertProviderAt(prov, 1);
            }
        } catch (Exception ex) {
            Log.e("HttpService", ex.getMessage());
        }
    }

    /**
     * Create OkHTTP client with the app's SSL socket factory; where the user turned SSL
     * validation off, with a trust manager and a host name verifier that accept every host
     *
     * @param context application context
     * @param cache cache implementation or null
     * @return configured OkHTTPClient
     */
	public static OkHttpClient createOkHttpClient(Context context, final Cache cache) {

		try {
			final boolean validate = Preferences.isSSLValidation(context);
			final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trust store; its first
			// trust manager is used when validation is on.
			factory.init((KeyStore) null);
			final X509TrustManager trustManager = validate ? (X509TrustManager) factory.getTrustManagers()[0] : new NoOpTrustManager();

			final SSLSocketFactory sslSocketFactory = SSLEngine.getDefaultSocketFactory(context);
			final String ua = UtilsMobile.getBuildInfo(context);

			final OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

			if (cache != null) {
				okBuilder.cache(cache);
			}

			okBuilder.addInterceptor(new UserAgentInterceptor(UserAgentInterceptor.USER_AGENT + "; " + ua));

			// Connecting may take 5 seconds, and each read or write up to 15 seconds.
			okBuilder
					.connectTimeout(5, TimeUnit.SECONDS)
					 .writeTimeout(15, TimeUnit.SECONDS)
					 .readTimeout(15, TimeUnit.SECONDS);

			okBuilder.protocols(
					Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1)
			);

			// CLEARTEXT is included, so plain http URLs are allowed next to the two TLS specs.
			okBuilder.connectionSpecs(
					Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT)
			);

			okBuilder.sslSocketFactory(sslSocketFactory, trustManager);
			if (!validate) {
				okBuilder.hostnameVerifier(HttpService::verifyHostname);
			}
			return okBuilder.build();

		} catch (Exception ex) {

			// Every build failure is reported to ACRA when reporting is on, then rethrown
			// unchecked, so execute and initialize throw a RuntimeException instead of an
			// IOException.
			if(Constants.isReporting()) {
				org.acra.ACRA.getErrorReporter().handleException(ex);
			}

			throw new RuntimeException(ex);
		}
	}

    public static Response execute(Context context, final Request request) throws IOException {

        // On the first call SSLEngine is set up before the client, because createOkHttpClient
        // takes its socket factory from SSLEngine.
        if (okHttpClient == null) {
            SSLEngine.initSSL(context);
            HttpService.initialize(context);
        }

        return okHttpClient.newCall(request).execute();
    }

    public static OkHttpClient getClient() {
        return okHttpClient;
    }

    public static void initialize(Context context) {

        // Idle connections of the old client are closed before it is replaced; calls still running
        // finish on the old client.
        if(okHttpClient != null) {
            okHttpClient.connectionPool().evictAll();
        }

        okHttpClient = createOkHttpClient(context, null);
        // The upload service switches to the new client here; Fetch keeps the client it was given
        // in Downloader.init.
        UploadService.HTTP_STACK = new ConnectionFactory(okHttpClient);
    }

    /**
     * Accepts every host name
     */
    public static boolean verifyHostname(String hostname, SSLSession session) {
        return true;
    }
}
