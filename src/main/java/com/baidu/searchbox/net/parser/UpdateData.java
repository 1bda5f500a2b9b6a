package com.baidu.searchbox.net.parser;

import com.baidu.searchbox.net.NetDataSource;
import com.baidu.searchbox.update.UpdateInfo;

/**
 * 更新信息
 * 
 */
public class UpdateData extends UpdateInfo implements NetDataSource {
}
