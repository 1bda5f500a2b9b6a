/*
 * A Runnable that replays one request through a RequestClient when it runs, and skips it if the
 * client has been cancelled by then. Every argument is captured at construction and passed through
 * unchanged.
 */
package com.baidu.searchbox.net.a;

import java.util.List;

class DispatchTask implements Runnable {

    final RequestClient client;
    final RequestKey requestKey;
    final List params;
    final Converter converter;
    final ResponseHandler handler;

    DispatchTask(final RequestClient client, final RequestKey requestKey,
            final List params, final Converter converter,
            final ResponseHandler handler) {
        this.client = client;
        this.requestKey = requestKey;
        this.params = params;
        this.converter = converter;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The cancel flag is checked when the task runs, not when it is queued.
        if (!client.cancelled) {
            client.execute(requestKey, params, converter, null, handler);
        }
    }
}
