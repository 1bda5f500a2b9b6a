package com.baidu.searchbox.net;

import java.util.ArrayList;

/**
 * The values of one data_set element, in document order, with the set's version attribute.
 */
public class DataSet extends ArrayList<NetDataSource> {
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "{version=" + version + ", data=" + super.toString() + "}";
    }
}
