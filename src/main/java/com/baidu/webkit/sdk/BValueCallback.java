/*
 * Generic callback that receives one value of type T.
 */
package com.baidu.webkit.sdk;

public interface BValueCallback<T> {
    void onReceiveValue(T value);
}
