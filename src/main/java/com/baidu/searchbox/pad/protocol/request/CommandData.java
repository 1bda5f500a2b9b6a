package com.baidu.searchbox.pad.protocol.request;

public interface CommandData {
}
