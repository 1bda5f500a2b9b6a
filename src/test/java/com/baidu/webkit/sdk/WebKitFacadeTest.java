/*
 * Checks, under Robolectric's simulated Android, that cookie storage, MIME-type lookup from a URL
 * and the mapping of Chromium error codes to SSL error flags give the expected answers through the
 * B-prefixed entry points.
 */
package com.baidu.webkit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.http.SslCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * The facade's static entry points reach the stock engine's services through BWebKitFactory.
 */
@RunWith(RobolectricTestRunner.class)
public class WebKitFacadeTest {

    @Test
    public void cookiesAndMimeTypesGoThroughTheStockEngine() {
        BCookieManager cookies = BCookieManager.getInstance();
        cookies.setAcceptCookie(true);
        // The cookie is set on the site root, so the reads below expect it back for the deeper
        // paths /page and /x of the same host.
        cookies.setCookie("http://a.example/", "sid=42");
        assertEquals("sid=42", cookies.getCookie("http://a.example/page"));
        assertEquals("sid=42", cookies.getCookie(new BWebAddress("http://a.example/x")));
        // Removing all cookies must leave none, so hasCookies reports false.
        cookies.removeAllCookie();
        assertFalse(cookies.hasCookies());

        assertEquals("png", BMimeTypeMap.getFileExtensionFromUrl("http://a.example/logo.png"));
    }

    @Test
    public void sslErrorCodesMapBothWays() {
        // The certificate is issued to a.example by "ca" and is valid from the epoch until the
        // moment of creation.
        BSslCertificate cert = new BSslCertificate(
                new SslCertificate("a.example", "ca", new Date(0), new Date()));
        // The test expects code -202 to give SSL_UNTRUSTED as the primary error.
        BSslError error = BSslError.SslErrorFromChromiumErrorCode(-202, cert, "https://a.example/");
        assertEquals(BSslError.SSL_UNTRUSTED, error.getPrimaryError());
        // addError is expected to return true for a flag not yet held. After that, hasError finds
        // that flag, while a flag never added stays false.
        assertTrue(error.addError(BSslError.SSL_EXPIRED));
        assertTrue(error.hasError(BSslError.SSL_EXPIRED));
        assertFalse(error.hasError(BSslError.SSL_IDMISMATCH));
        // Code -1 is expected to give SSL_INVALID as the primary error.
        assertEquals(BSslError.SSL_INVALID,
                BSslError.SslErrorFromChromiumErrorCode(-1, cert, "https://a.example/")
                        .getPrimaryError());
    }
}
