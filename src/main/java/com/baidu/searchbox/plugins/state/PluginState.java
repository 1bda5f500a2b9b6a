package com.baidu.searchbox.plugins.state;

/** The state of an installable plugin such as the web kernel. */
public enum PluginState {
    NOT_DOWNLOAD,
    INSTALLED,
    /**
     * Installed, but the kernel applies only after the app restarts.
     */
    WAITING_FOR_RESTART
}
