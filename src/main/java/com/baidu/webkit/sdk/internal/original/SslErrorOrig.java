/*
 * Adapts a stock SslError to the BSslError interface, converting codes at every query and addition
 * so callers see generic codes while the stock error stores platform codes. The static factory
 * first turns an engine certificate error number into a stock SslError and then wraps it, so both
 * ways of building end in the same adapter.
 */
package com.baidu.webkit.sdk.internal.original;

import android.net.http.SslError;

import com.baidu.webkit.sdk.BSslCertificate;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.internal.IntegerMappingDatas;

/**
 * BSslError over the stock SslError, whose codes are mapped to the generic ones.
 */
public class SslErrorOrig extends BSslError {
    /**
     * Each row pairs a stock SslError code with the generic code of the same meaning;
     * getMappingDatas hands this table to the conversions that addError, hasError and
     * getPrimaryError call.
     */
    private static final IntegerMappingDatas MAPPING = new IntegerMappingDatas(new int[][] {
            {SslError.SSL_NOTYETVALID, SSL_NOTYETVALID},
            {SslError.SSL_EXPIRED, SSL_EXPIRED},
            {SslError.SSL_IDMISMATCH, SSL_IDMISMATCH},
            {SslError.SSL_UNTRUSTED, SSL_UNTRUSTED},
            {SslError.SSL_DATE_INVALID, SSL_DATE_INVALID},
            {SslError.SSL_INVALID, SSL_INVALID},
    });

    // Chromium's net error codes for certificate faults.
    private static final int ERR_CERT_COMMON_NAME_INVALID = -200;
    private static final int ERR_CERT_DATE_INVALID = -201;
    private static final int ERR_CERT_AUTHORITY_INVALID = -202;

    /**
     * Holds stock codes only; every generic code crosses the table on its way in or out.
     */
    private final SslError mError;
    private final BSslCertificate mCertificate;

    public SslErrorOrig(SslError error) {
        mError = error;
        // The certificate wrapper is built once here, so getCertificate returns the same object on
        // every call.
        mCertificate = new BSslCertificate(error.getCertificate());
    }

    /**
     * Builds the error for a Chromium certificate error code; unknown codes are SSL_INVALID.
     */
    public static BSslError SslErrorFromChromiumErrorCodeSuper(int error, BSslCertificate cert,
            String url) {
        // The chosen value is a stock code, not a generic one, because it goes straight into the
        // stock SslError. Example: -201 gives SSL_DATE_INVALID, and any number outside -200 to
        // -202, say -5, falls to SSL_INVALID.
        int primary;
        switch (error) {
        case ERR_CERT_COMMON_NAME_INVALID:
            primary = SslError.SSL_IDMISMATCH;
            break;
        case ERR_CERT_DATE_INVALID:
            primary = SslError.SSL_DATE_INVALID;
            break;
        case ERR_CERT_AUTHORITY_INVALID:
            primary = SslError.SSL_UNTRUSTED;
            break;
        default:
            primary = SslError.SSL_INVALID;
            break;
        }
        // cert must be non-null, since its stock certificate is read here.
        return new SslErrorOrig(new SslError(primary, cert.getCertificate(), url));
    }

    @Override
    public boolean addError(int error) {
        // The caller's generic code is turned into the stock code before the stock error records
        // it, and the stock result is returned unchanged.
        return mError.addError(convertToWebKitError(error));
    }

    @Override
    public BSslCertificate getCertificate() {
        return mCertificate;
    }

    @Override
    protected int getDefaultWebKitData() {
        // Offered to the superclass as the stock-side default code.
        return SslError.SSL_INVALID;
    }

    @Override
    protected IntegerMappingDatas getMappingDatas() {
        return MAPPING;
    }

    @Override
    public int getPrimaryError() {
        // Read as a stock code and converted back, so it agrees with the generic codes that
        // addError and hasError take.
        return convertToGenericError(mError.getPrimaryError());
    }

    @Override
    public String getUrl() {
        return mError.getUrl();
    }

    @Override
    public boolean hasError(int error) {
        return mError.hasError(convertToWebKitError(error));
    }

    @Override
    public String toString() {
        return "primary error: " + getPrimaryError() + " certificate: " + mCertificate
                + " on URL: " + getUrl();
    }
}
