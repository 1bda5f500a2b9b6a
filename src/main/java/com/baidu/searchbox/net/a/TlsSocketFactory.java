/*
 * An Apache HttpClient socket factory whose TLS sockets come from its own SSLContext, initialised
 * with a TrustAllManager, rather than from the context the superclass builds from the given
 * truststore. Layered sockets are checked against the superclass's hostname verifier before being
 * returned.
 */
package com.baidu.searchbox.net.a;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Created when the instance is built; a missing TLS provider surfaces as the constructor's
     * NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        TrustManager tm = new TrustAllManager(this);
        // No key managers are supplied, so no client certificate is offered; the null random
        // source lets the platform use its default.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoclose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
                autoclose);
        // verify throws an IOException on a mismatch, so a socket whose certificate does not match
        // the host is never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

}
