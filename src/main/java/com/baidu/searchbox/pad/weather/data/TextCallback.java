/*
 * Callback that delivers a single text result.
 */
package com.baidu.searchbox.pad.weather.data;

public interface TextCallback {

    void onText(String text);

}
