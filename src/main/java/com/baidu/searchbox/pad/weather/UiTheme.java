/*
 * Visual themes for the weather views: default and color variants.
 */
package com.baidu.searchbox.pad.weather;

public enum UiTheme {
    /**
     * 默认效果
     */
    DETAULT,
    /**
     * 彩色效果
     */
    COLOR
}
