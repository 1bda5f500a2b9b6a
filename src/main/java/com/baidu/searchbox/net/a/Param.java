package com.baidu.searchbox.net.a;

/**
 * One named value: a form field of a request, or a header of a response.
 */
public class Param<T> {
    private final String name;
    private final T value;

    public Param(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Neither part is URL-encoded, so this is not the form sent on the wire.
        return name + "=" + value;
    }
}
