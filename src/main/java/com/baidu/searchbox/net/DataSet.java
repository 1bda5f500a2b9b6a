package com.baidu.searchbox.net;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one data_set element, in document order, with the set's version attribute.
 */
public class DataSet extends ArrayList<NetDataSource> {
    /**
     * Null until setVersion is called.
     */
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }

    /** The set's values, in document order (the set itself). */
    public List<NetDataSource> getDataList() {
        // Changes to the returned list change the set.
        return this;
    }

    @Override
    public String toString() {
        return "{version=" + version + ", data=" + super.toString() + "}";
    }
}
