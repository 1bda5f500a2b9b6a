/*
 * Declares an interface with no methods, which DragListView casts its list adapter to.
 */
package com.baidu.searchbox.pad.browser.framework.bookmark;

public interface DragAdapter {

}
