/*
 * Abstract SSL error, using the generic codes 0 to 5 defined below. It converts to and from
 * engine-specific codes through the IntegerMappingDatas that a subclass supplies. The static
 * factory dispatches on the current engine.
 */
package com.baidu.webkit.sdk;

import com.baidu.webkit.sdk.internal.IntegerMappingDatas;
import com.baidu.webkit.sdk.internal.original.SslErrorOrig;
import com.baidu.webkit.sdk.internal.zeus.SslErrorGlobalZeus;

public abstract class BSslError {
    public static final int SSL_DATE_INVALID = 4;
    public static final int SSL_EXPIRED = 1;
    public static final int SSL_IDMISMATCH = 2;
    public static final int SSL_INVALID = 5;
    @Deprecated
    public static final int SSL_MAX_ERROR = 6;
    public static final int SSL_NOTYETVALID = 0;
    public static final int SSL_UNTRUSTED = 3;

    public static BSslError SslErrorFromChromiumErrorCode(int error,
            final BSslCertificate cert, final String url) {
        // Stays null for any engine value other than 0 or 1, so callers must handle null.
        BSslError ret = null;
        switch (BWebKitFactory.getCurEngine()) {
        case 0:
            ret = SslErrorOrig.SslErrorFromChromiumErrorCodeSuper(error, cert,
                    url);
            break;
        case 1:
            ret = SslErrorGlobalZeus.SslErrorFromChromiumErrorCodeSuper(error,
                    cert, url);
            break;
        default:
            ret = null;
            break;
        }
        return ret;
    }

    public abstract boolean addError(int error);

    protected int convertToGenericError(int webkitErr) {
        // Passes SSL_INVALID as the mapping's second argument, and returns SSL_INVALID directly
        // when the subclass supplies no mapping.
        IntegerMappingDatas mappingDatas = getMappingDatas();
        if (mappingDatas != null)
            return mappingDatas.convertToGenericData(webkitErr, SSL_INVALID);
        else
            return SSL_INVALID;
    }

    protected int convertToWebKitError(int errData) {
        // Mirrors convertToGenericError, with the subclass's getDefaultWebKitData value taking the
        // place of SSL_INVALID.
        IntegerMappingDatas mappingDatas = getMappingDatas();
        if (mappingDatas != null)
            return mappingDatas.convertToWebkitData(errData,
                    getDefaultWebKitData());
        else
            return getDefaultWebKitData();
    }

    public abstract BSslCertificate getCertificate();

    protected abstract int getDefaultWebKitData();

    protected abstract IntegerMappingDatas getMappingDatas();

    public abstract int getPrimaryError();

    public abstract String getUrl();

    public abstract boolean hasError(int error);

    public abstract String toString();
}
