package com.baidu.searchbox.net;

/**
 * Marks the values that a DataSet holds: one per data element of a server command.
 */
public interface NetDataSource {
}
