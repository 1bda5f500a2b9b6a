/*
 * Declares only a private tag string from the class's simple name and no other members.
 */
package com.baidu.searchbox.pad.browser.framework.bookmark;

public class BookmarkConstants {

    private static final String TAG = BookmarkConstants.class.getSimpleName();

}
