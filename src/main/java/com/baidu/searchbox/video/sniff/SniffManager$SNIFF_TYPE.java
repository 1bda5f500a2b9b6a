package com.baidu.searchbox.video.sniff;

/**
 * SniffManager acts only on GENERIC and EXTERNAL_REQUEST requests.
 */
public enum SniffManager$SNIFF_TYPE {
    INVALIDATE_SNIFF_TYPE, // 非法的
    GENERIC_SNIFF_TYPE, // 普遍的
    UN_P2P_SNIFF_TYPE, // 专指非p2p
    P2P_SERVER_SNIFF_TYPE, // p2p
    ENCODE_SNIFF_TYPE, // 编码过的
    EXTERNAL_REQUEST_SNIFF_TYPE,// 针对来自其他APP的请求
}
