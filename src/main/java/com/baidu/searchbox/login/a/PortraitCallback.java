/*
 * Adapts the sign-in SDK's callback to a PortraitListener. Network and system failures report
 * null, and a success casts the response and reports its portrait. A null listener turns every
 * outcome into a no-op.
 */
package com.baidu.searchbox.login.a;

import android.text.TextUtils;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.GetPortraitResponse;
import com.baidu.sapi2.shell.response.SapiResponse;
import com.baidu.searchbox.login.PortraitListener;

final class PortraitCallback implements SapiCallBack {

    final PortraitListener listener;

    PortraitCallback(PortraitListener l) {
        this.listener = l;
    }

    public void onPortraitResponse(GetPortraitResponse response) {
        // A null response or an empty portrait does not call the listener at all, unlike the
        // failure paths, which report null.
        if (response != null && !TextUtils.isEmpty(response.portrait)) {
            String portrait = response.portrait;
            if (this.listener != null) {
                listener.onPortraitLoaded(portrait);
            }
        }
    }

    public void onNetworkFailed() {
        if (this.listener != null) {
            this.listener.onPortraitLoaded(null);
        }
    }

    public void onSuccess(SapiResponse response) {
        // Any response type other than GetPortraitResponse would throw ClassCastException here.
        onPortraitResponse((GetPortraitResponse) response);
    }

    public void onSystemError(int errCode) {
        if (this.listener != null) {
            this.listener.onPortraitLoaded(null);
        }
    }
}
