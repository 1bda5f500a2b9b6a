package com.baidu.searchbox.pad.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * The query parameters of one RequestBuilder, in the order they were added.
 */
public class RequestParams {
    private final RequestBuilder builder;
    /**
     * Package-private so RequestBuilder.buildUrl reads the pairs directly. Each pair is {name,
     * value}, and the value may be null.
     */
    final List<String[]> params = new ArrayList<String[]>();

    RequestParams(RequestBuilder builder) {
        this.builder = builder;
    }

    public RequestParams addParam(String name, String value) {
        // Duplicates are kept, so a name added twice is sent twice.
        this.params.add(new String[] {name, value});
        return this;
    }

    /** The URL of the builder these parameters belong to. */
    public String buildUrl() throws RequestException {
        return this.builder.buildUrl();
    }
}
