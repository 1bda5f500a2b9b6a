package com.baidu.webkit.sdk;

import android.net.http.SslCertificate;

/**
 * The certificate of an SSL error, over the stock SslCertificate.
 */
public class BSslCertificate {
    private final SslCertificate mCertificate;

    public BSslCertificate(SslCertificate certificate) {
        mCertificate = certificate;
    }

    public SslCertificate getCertificate() {
        return mCertificate;
    }

    @Override
    public String toString() {
        // The constructor accepts a null certificate, but toString then throws
        // NullPointerException.
        return mCertificate.toString();
    }
}
