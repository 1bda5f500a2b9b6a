/*
 * A mutable holder for one parsed key and value; toString renders key a with value 1 as {a=1}.
 */
package com.baidu.searchbox.net.parser;

/**
 * 对于key value数据建立的简单数据对象
 * 
 */
public class KeyValuePair<N, V> {

    protected N key;
    protected V value;

    public N getKey() {
        return key;
    }

    public void setKey(N key) {
        this.key = key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "{" + key + "=" + value + "}";
    }
}
