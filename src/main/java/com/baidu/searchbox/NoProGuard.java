package com.baidu.searchbox;

/**
 * Marks classes whose names and fields must stay as written (Gson models read by reflection).
 */
public interface NoProGuard {
}
