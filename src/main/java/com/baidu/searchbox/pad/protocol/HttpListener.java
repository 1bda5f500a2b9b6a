package com.baidu.searchbox.pad.protocol;

/**
 * Receives the outcome of one protocol request, on the main thread.
 */
public interface HttpListener<T> {

    /** Why a request gave no result. */
    enum HttpError {
        /** The request could not be built (for example its URL). */
        ERROR_REQUEST,
        /** The server could not be reached or answered with an error. */
        ERROR_NETWORK
    }

    /**
     * The tasks shown call either onSuccess or onError once per response, never both.
     */
    void onSuccess(T result);

    void onError(HttpError error);
}
