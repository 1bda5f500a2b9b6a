package com.baidu.searchbox.pad.ui.welcomeguide;

/**
 * A tap on one of the switcher's tabs selects it.
 */
class TabSwitchListener implements TabActionListener {

    final TabSwitcher switcher;

    TabSwitchListener(TabSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onTabClicked(WindowTab tab) {
        // Selection goes through the switcher rather than straight to a callback.
        switcher.notifyTabSelected(tab);
    }
}
