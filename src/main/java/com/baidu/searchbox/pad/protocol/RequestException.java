package com.baidu.searchbox.pad.protocol;

/**
 * Thrown when a request's URL cannot be built.
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }

    /**
     * Keeps the cause, such as the encoding failure in buildUrl.
     */
    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
