/*
 * Generic one-way conversion from an input of type T to a result of type R.
 */
package com.baidu.searchbox.net.a;

public interface Converter<T, R> {
    R convert(T t);
}
