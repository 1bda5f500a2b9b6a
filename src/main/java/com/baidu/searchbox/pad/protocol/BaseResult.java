package com.baidu.searchbox.pad.protocol;

/**
 * The common type of the results that the protocol requests hand to their HttpListener.
 */
public class BaseResult {
}
