/*
 * Snapshot of the client's component versions, taken once in the constructor so the object can be
 * serialized as an update-check payload. Stored values come from PadConfig with "0" as fallback,
 * plus the video config version and the SDK level.
 */
package com.baidu.searchbox.pad.protocol.update;

import android.os.Build;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.stats.PadConfig;
import com.baidu.searchbox.video.VideoConfig;

public class UpdateInfo2 {
    public String passportVersion;
    public TipHeaderConfig config;

    public String appVersion = "0_0";
    public String homeLogoVersion;//主页的logo版本
    public String videoVersion;
    public String osVersion;//系统版本
    public String silentVersion;
    public String extraVersion;//现在一直是0

    public UpdateInfo2() {
        passportVersion = PadConfig.getString("passport_v", "0");
        config = new TipHeaderConfig();
        homeLogoVersion = PadConfig.getString("home_logo_v", "0");
        videoVersion = VideoConfig.getInstance(SearchBox.getAppContext()).getVersion();
        // For example, API level 19 yields "19_0".
        osVersion = String.valueOf(Build.VERSION.SDK_INT) + "_" + "0";
        silentVersion = PadConfig.getString("silent_v", "0");
        extraVersion = "0";
    }
}
