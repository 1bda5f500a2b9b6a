package com.baidu.searchbox.net.parser;

import com.baidu.searchbox.net.NetDataSource;

/**
 * 带有命名的键值对节点
 * 
 */
public class NamedEntry extends KeyValuePair<String, String> implements NetDataSource {
}
