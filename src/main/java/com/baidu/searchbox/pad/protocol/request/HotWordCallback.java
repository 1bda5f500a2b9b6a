/*
 * Listener type for HotWordRequest, binding HttpListener's result type to HotWordResponse.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.baidu.searchbox.pad.protocol.HttpListener;

public interface HotWordCallback extends HttpListener<HotWordResponse> {
}
