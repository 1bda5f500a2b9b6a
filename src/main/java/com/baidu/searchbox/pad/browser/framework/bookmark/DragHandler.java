/*
 * Declares an empty interface with no methods or constants.
 */
package com.baidu.searchbox.pad.browser.framework.bookmark;

public interface DragHandler {
}
