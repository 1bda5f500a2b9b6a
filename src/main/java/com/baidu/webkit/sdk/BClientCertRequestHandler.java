/*
 * Abstract handler for a client certificate request, which a subclass answers by cancelling,
 * ignoring, or proceeding with a private key and certificates.
 */
package com.baidu.webkit.sdk;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public abstract class BClientCertRequestHandler {

    public BClientCertRequestHandler() {
        super();
    }

    public abstract void cancel();

    public abstract void ignore();

    public abstract void proceed(PrivateKey privatekey, X509Certificate[] ax509certificate);
}
