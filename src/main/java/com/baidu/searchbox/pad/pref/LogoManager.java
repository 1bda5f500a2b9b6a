package com.baidu.searchbox.pad.pref;

import com.baidu.searchbox.pad.stats.PadConfig;

/**
 * The home logo's settings, kept in the preferences.
 */
public class LogoManager {
    private static LogoManager instance;

    private LogoManager() {
    }

    /**
     * Synchronized so that threads calling it together for the first time still share one
     * instance.
     */
    public static synchronized LogoManager getInstance() {
        if (instance == null) {
            instance = new LogoManager();
        }
        return instance;
    }

    /** The page the logo opens; null while none is set. */
    public String getLogoUrl() {
        return PadConfig.getString("logo_url", null);
    }
}
