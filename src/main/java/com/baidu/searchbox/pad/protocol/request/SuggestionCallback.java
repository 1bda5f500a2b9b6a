/*
 * Listener type for SuggestionRequest, binding HttpListener's result type to SuggestionResponse.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.baidu.searchbox.pad.protocol.HttpListener;

public interface SuggestionCallback extends HttpListener<SuggestionResponse> {
}
