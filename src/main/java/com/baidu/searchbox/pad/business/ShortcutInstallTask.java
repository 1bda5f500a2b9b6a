/*
 * Runs the installer's two shortcut steps in order, first removing the old-name shortcuts and then
 * creating the app shortcut if needed.
 */
package com.baidu.searchbox.pad.business;

class ShortcutInstallTask implements Runnable {
    final ShortcutInstaller installer;

    ShortcutInstallTask(ShortcutInstaller installer) {
        this.installer = installer;
    }

    @Override
    public void run() {
        this.installer.removeOldShortcuts();
        this.installer.createShortcutIfNeeded();
    }
}
