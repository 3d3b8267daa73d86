/*
 * Builds the TLS setup used by the app's HTTP client. It combines trust managers from a
 * preference-selected policy with an optional client key taken from the Android KeyChain by alias.
 * initSSL drives the sequence: it stores the alias in Preferences, then initSslContext gets trust
 * managers, loads the client key store and creates a TLS SSLContext whose socket factory is cached
 * in the static socketFactory. getDefaultSocketFactory runs that sequence lazily and falls back to
 * the platform default factory. Failures are caught in initSSL, logged and optionally reported
 * through ACRA, and surface only as a false return.
 */
package io.velviro.base.security;

import android.content.Context;
import android.security.KeyChain;
import android.security.KeyChainException;
import android.util.Log;

import app.security2.CertChainTrustManager;
import app.security2.NoOpTrustManager;

import io.velviro.base.util.Preferences;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.acra.ACRA;
import org.acra.ErrorReporter;

public enum SSLEngine {;

  /** Socket factory of the SSL context last initialized, for the app's own client */
  public static SSLSocketFactory socketFactory;

  /**
   * Create in-memory pkcs12 store
   *
   * @return store
   * @throws IOException
   * @throws KeyStoreException
   * @throws NoSuchAlgorithmException
   * @throws CertificateException
   */
  public static KeyStore createPkcs12Store() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    return loadKeyStore("PKCS12");
  }

  /**
   * Create android authority store
   *
   * @return
   * @throws IOException
   * @throws KeyStoreException
   * @throws NoSuchAlgorithmException
   * @throws CertificateException
   */
  public static KeyStore createAndroidCaStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    // Gives the platform's CA store, which createTrustManagers uses as the set of trust anchors.
    return loadKeyStore("AndroidCAStore");
  }

  /**
   * Load certificate alias for client certificate from user keyring
   *
   * @param context
   * @param alias
   * @return
   * @throws KeyChainException
   * @throws IOException
   * @throws InterruptedException
   * @throws KeyStoreException
   * @throws NoSuchAlgorithmException
   * @throws CertificateException
   */
  public static KeyStore loadClientKeyStore(final Context context, String alias) throws KeyChainException, IOException, InterruptedException, KeyStoreException, NoSuchAlgorithmException, CertificateException {

    // A null alias means no client certificate. createSslContext then receives a null store and
    // sets up the context without key managers.
    if (alias == null) {
      return null;
    }

    final KeyStore ks = createPkcs12Store();

    // These KeyChain calls block and must not run on the main thread. They throw KeyChainException
    // or InterruptedException when the alias cannot be read.
    final PrivateKey pk = KeyChain.getPrivateKey(context, alias);
    final X509Certificate[] chain = KeyChain.getCertificateChain(context, alias);
    // The entry password must match the one passed to KeyManagerFactory.init in createSslContext,
    // or the key cannot be recovered; both places use the same literal.
    ks.setKeyEntry(alias, pk, "".toCharArray(), chain);

    return ks;
  }

  /**
   * Create SSL context with required trust managers and optionals client certificate key store
   *
   * @param ks
   * @param trustManagers
   * @return
   * @throws KeyManagementException
   * @throws KeyStoreException
   * @throws NoSuchAlgorithmException
   * @throws UnrecoverableKeyException
   */
  public static SSLContext createSslContext(final KeyStore ks, final TrustManager[] trustManagers) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {

    final SSLContext context = SSLContext.getInstance("TLS");
    final SecureRandom random = new SecureRandom();

    // Without a key store no client certificate is offered during the handshake; only the trust
    // managers are installed.
    if (ks == null) {
      context.init(null, trustManagers, random);
    } else {
      final KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      // This password unlocks the entry written in loadClientKeyStore, so the two must stay
      // identical.
      factory.init(ks, "".toCharArray());
      context.init(factory.getKeyManagers(), trustManagers, random);
    }

    return context;
  }

  /**
   * Initialize SSL context values
   *
   * @param context
   * @param alias
   * @throws KeyChainException
   * @throws IOException
   * @throws InterruptedException
   * @throws KeyManagementException
   * @throws KeyStoreException
   * @throws NoSuchAlgorithmException
   * @throws UnrecoverableKeyException
   * @throws CertificateException
   */
  public static SSLContext initSslContext(final Context context, final String alias) throws KeyChainException, IOException, InterruptedException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
    final TrustManager[] trustManagers = getTrustManagers(context, alias);
    final KeyStore ks = loadClientKeyStore(context, alias);
    final SSLContext sslContext = createSslContext(ks, trustManagers);
    // socketFactory is replaced only after all three steps succeed. Any exception before this line
    // leaves the previously cached factory in place.
    socketFactory = sslContext.getSocketFactory();
    return sslContext;
  }

  /**
   * Load certificate alias from shared preferences
   *
   * @param context
   * @return
   */
  public static String getAlias(final Context context) {
    return Preferences.getClientCertificate(context);
  }

  /**
   * Get the app's SSL socket factory, the system default one while no SSL context could be initialized
   *
   * @param context
   * @return
   */
  public static SSLSocketFactory getDefaultSocketFactory(final Context context) {
    // The static is read once, so the null check and the return see the same value.
    SSLSocketFactory sf = socketFactory;
    if (sf == null) {
      // initSSL with no alias also passes null to Preferences.setClientCertificate. On failure it
      // leaves socketFactory null, so the platform default is returned and the next call tries
      // initialization again.
      initSSL(context);
      sf = socketFactory != null ? socketFactory : HttpsURLConnection.getDefaultSSLSocketFactory();
    }
    return sf;
  }

  /**
   * Create trust all CA managers
   *
   * @return
   */
  public static TrustManager[] createTrustAllManagers() {
    // Builds a single NoOpTrustManager; getTrustManagers returns it when the SSL validation
    // preference is off.
    return new TrustManager[]{new NoOpTrustManager()};
  }

  /**
   * Create trust managers from android CA store
   *
   * @param context
   * @param alias
   * @return
   * @throws IOException
   * @throws KeyStoreException
   * @throws NoSuchAlgorithmException
   * @throws CertificateException
   */
  public static TrustManager[] createTrustManagers(Context context, final String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    final KeyStore androidCAStore = createAndroidCaStore();
    // Trust is anchored in the device CA store, which is handed to CertChainTrustManager for chain
    // checks.
    return new TrustManager[]{new CertChainTrustManager(androidCAStore)};
  }

  /**
   * Get trust managers
   *
   * @param context
   * @param certname
   * @return
   * @throws IOException
   * @throws KeyStoreException
   * @throws NoSuchAlgorithmException
   * @throws CertificateException
   */
  public static TrustManager[] getTrustManagers(final Context context, final String certname) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    // The SSL validation preference selects the policy. When it is on, certificates are checked
    // against the Android CA store; when it is off, the NoOp manager is used.
    return Preferences.isSSLValidation(context) ? createTrustManagers(context, certname) : createTrustAllManagers();
  }

  /**
   * Load keystore
   *
   * @param type
   * @return
   * @throws IOException
   * @throws KeyStoreException
   * @throws NoSuchAlgorithmException
   * @throws CertificateException
   */
  public static KeyStore loadKeyStore(String type) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    KeyStore keyStore = KeyStore.getInstance(type);
    // Loading with null stream and password yields an empty writable store for PKCS12, or the
    // platform-filled store for AndroidCAStore, instead of reading from a file.
    keyStore.load(null, null);
    return keyStore;
  }

  /**
   * Boot up and initialize SSL
   *
   * @param context
   * @return
   */
  public static boolean initSSL(final Context context) {
    return initSSL(context, null);
  }

  /**
   * Boot up and initialize SSL with optional certificate
   *
   * @param context
   * @param certname
   * @return
   */
  public static boolean initSSL(final Context context, final String certname) {

    boolean rtc = true;

    try {

      // The alias is saved before the context is built, so it persists even when initialization
      // fails afterwards.
      Preferences.setClientCertificate(context, certname);
      initSslContext(context, certname);

    } catch (Exception e) {

      rtc = false;
      // String.valueOf makes sure the log call gets a non-null message even when the exception has
      // none.
      Log.e(SSLEngine.class.getName(), String.valueOf(e.getMessage()), e);

      // The exception is reported only when the user preference allows it. Either way the caller
      // learns of the failure through the false return.
      if (Preferences.isErrorReporting(context)) {
        ErrorReporter errorReporter = ACRA.getErrorReporter();
        errorReporter.handleException(e);
      }

    }

    return rtc;
  }
}
