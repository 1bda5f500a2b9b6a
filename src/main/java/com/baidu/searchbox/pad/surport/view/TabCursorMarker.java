/*
 * Package-private class that declares no fields or methods.
 */
package com.baidu.searchbox.pad.surport.view;

class TabCursorMarker {

}
