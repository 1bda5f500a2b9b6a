/*
 * An X509 trust manager that makes no decisions of its own. It forwards client and server chain
 * checks to the platform's default trust manager, which it looks up once when the instance is
 * built. If none can be obtained, every chain is refused with a CertificateException and no
 * issuers are reported as accepted.
 */
package com.baidu.searchbox.net.a;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {

    final TlsSocketFactory owner;

    /** Platform trust manager that performs the actual certificate checks. */
    private final X509TrustManager systemManager;

    TrustAllManager(TlsSocketFactory f) {
        owner = f;
        systemManager = loadSystemManager();
    }

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default trust
     * store. The first X509TrustManager it offers is returned, or null if there is none or setup
     * fails.
     */
    private static X509TrustManager loadSystemManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            // no system trust manager available; every chain is rejected
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (systemManager == null) {
            throw new CertificateException("No trust manager available");
        }
        // Any rejection from the platform manager propagates unchanged to the TLS handshake.
        systemManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (systemManager == null) {
            throw new CertificateException("No trust manager available");
        }
        systemManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // When no platform manager exists, an empty array is returned, never null.
        return systemManager != null ? systemManager.getAcceptedIssuers() : new X509Certificate[0];
    }

}
