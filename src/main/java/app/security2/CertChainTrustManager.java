/*
 * Checks server certificate chains with the platform's default trust manager first. If that fails,
 * it reorders the received chain from leaf to root and validates it with PKIX against the trust
 * anchors in the given key store. The reordering uses only subject and issuer names:
 * findTopCertificate finds the root, and buildChain walks down through findChild. Client
 * certificates are never checked.
 */
package app.security2;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Custom X.509 trust manager; if the default trust manager rejects a chain,
 * the reordered chain is validated against the provided key store
 */
public class CertChainTrustManager implements X509TrustManager {

    /**
     * Its trusted certificate entries are the trust anchors for the fallback validation.
     */
    public final KeyStore keyStore;
    public final X509TrustManager defaultTrustManager;

    /**
     * Create trust manager for provided key store
     * @param keyStore keystore to add trusted root CA and/or intermediate certificates manually
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     */
    public CertChainTrustManager(final KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
        this.keyStore = keyStore;

        // call default trust manager
        final TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);
        // Takes the first manager the factory returns and assumes it is an X509TrustManager.
        defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
    }

    /**
     * Returning without throwing accepts the client chain, so every client chain passes.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        try {
            defaultTrustManager.checkServerTrusted(chain, authType);
        } catch (final CertificateException e) {

            try {

                // Servers may send certificates in any order, but a CertPath must run from the
                // leaf toward the trust anchor.
                X509Certificate[] certChain = buildChain(chain);

                CertPathValidator certPathValidator = CertPathValidator.getInstance("PKIX");
                CertPath certPath = CertificateFactory.getInstance("X509").generateCertPath(Arrays.asList(certChain));
                // The key store's trusted certificates become the anchors; a store with none makes
                // this constructor throw, and that ends in the catch below.
                PKIXParameters parameters = new PKIXParameters(keyStore);
                // With revocation checking off, PKIX does not need CRL or OCSP data to validate.
                parameters.setRevocationEnabled(false);

                certPathValidator.validate(certPath, parameters);

            } catch (final Exception ex) {
                // Any fallback failure is hidden, and the caller sees the default trust manager's
                // original error.
                throw e;
            }

        }

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no issuer hints are offered to the peer.
        return new X509Certificate[0];
    }

    /**
     * Build subsequent certificate chain
     * @param chain certificates as received
     * @return certificates ordered from leaf to top
     */
    public final X509Certificate[] buildChain(X509Certificate[] chain) {
        X509Certificate[] newchain = new X509Certificate[chain.length];

        // order certificates in a chain
        List<X509Certificate> certList = Arrays.asList(chain);
        // Filling starts at the last slot, so the root ends up last.
        int chainIndex = chain.length - 1;
        // If no certificate qualifies, top is null and findChild throws on it, which
        // checkServerTrusted turns into the original error.
        X509Certificate top = findTopCertificate(certList);
        newchain[chainIndex] = top;

        // walk down from the top certificate, filling the chain from the end
        while (true) {
            X509Certificate cert = findChild(top, certList);
            // Stops when no child exists or slot 0 is filled. For a chain received as
            // [intermediate, leaf, root], the slots fill as root at 2, intermediate at 1 and leaf
            // at 0. Certificates the walk never reaches leave null slots at the front.
            if ((cert != null) && (chainIndex > 0)) {
                top = cert;
                newchain[--chainIndex] = cert;
            } else {
                break;
            }
        }

        return newchain;
    }

    /**
     * find top level certificate
     *
     * @param certList certificates to search
     * @return top level certificate or null
     */
    public final X509Certificate findTopCertificate(List<X509Certificate> certList) {
        for (X509Certificate cert : certList) {
            X509Certificate issuer = findIssuer(cert, certList);
            // A certificate counts as top if its issuer is absent from the list or if the match is
            // itself (self-issued); the first such certificate in list order wins.
            if ((issuer == null) || (issuer.equals(cert))) {
                // this cert is not in the certList or is self-issued
                // treat it as root of chain
                return cert;
            }
        }

        return null;
    }

    /**
     * find child certificate from provided chain
     *
     * @param parent issuing certificate
     * @param certList certificates to search
     * @return certificate issued by parent or null
     */
    public final X509Certificate findChild(X509Certificate parent, List<X509Certificate> certList) {

        Principal principal = parent.getSubjectDN();

        for (X509Certificate cert : certList) {

            Principal certIssuer = cert.getIssuerDN();

            // Excluding parent stops a self-issued root from being its own child. When several
            // certificates share an issuer, the first in list order is chosen.
            if (certIssuer.equals(principal) && !cert.equals(parent)) {
                return cert;
            }
        }

        return null;
    }

    /**
     * find issuer for a certificate in cert list
     *
     * @param parent certificate whose issuer is searched
     * @param certList certificates to search
     * @return issuer certificate or null
     */
    public final X509Certificate findIssuer(X509Certificate parent, List<X509Certificate> certList) {

        Principal issuer = parent.getIssuerDN();
        Principal subject;

        for (X509Certificate cert : certList) {
            subject = cert.getSubjectDN();
            // Names are compared with Principal equality, and the first match is returned, which
            // may be the certificate itself.
            if (subject.equals(issuer)) {
                return cert;
            }
        }

        return null;
    }


}
