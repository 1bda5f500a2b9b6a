/*
 * Supplies the bar TabPageChangeListener updates; a null return just skips the update.
 */
package com.baidu.searchbox.pad.surport.view;

public interface TabCursorBarHost {

    public TabCursorBar getTabCursorBar();

}
