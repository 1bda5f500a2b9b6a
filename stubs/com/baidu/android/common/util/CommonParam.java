// Stands in for the maker's device-id SDK (CUID), which is not in the tree. The id is made the
// same way from the device's own ANDROID_ID: its MD5 in upper-case hex.
package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

import com.baidu.searchbox.util.AppUtils;

public final class CommonParam {
    private CommonParam() {
    }

    public static String getCUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return AppUtils.toMd5(AppUtils.toBytes(androidId == null ? "" : androidId), true);
    }
}
