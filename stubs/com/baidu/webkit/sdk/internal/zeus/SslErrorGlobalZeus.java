// Stands in for the maker's own web kernel (engine 1, "zeus"), which is not in the tree. Engine 1
// is never the current engine here; the answer is the null BSslError gives for an unknown engine.
package com.baidu.webkit.sdk.internal.zeus;

import com.baidu.webkit.sdk.BSslCertificate;
import com.baidu.webkit.sdk.BSslError;

public final class SslErrorGlobalZeus {
    private SslErrorGlobalZeus() {
    }

    public static BSslError SslErrorFromChromiumErrorCodeSuper(int error, BSslCertificate cert,
            String url) {
        return null;
    }
}
