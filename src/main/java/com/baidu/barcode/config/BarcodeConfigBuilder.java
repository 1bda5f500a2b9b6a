/*
 * Fills one BarcodeConfig through chained setters, each writing a field and returning this; build
 * hands out that same instance.
 */
package com.baidu.barcode.config;

import com.baidu.barcode.BarcodeType;

import java.util.List;

/** Builds a BarcodeConfig; unset values keep the config's defaults (a QR scanner, no tools). */
public class BarcodeConfigBuilder {
    /**
     * Every build() returns this one object, so a setter called after build still changes a config
     * already handed out.
     */
    private final BarcodeConfig config = new BarcodeConfig();

    public BarcodeConfigBuilder setBarcodeType(BarcodeType type) {
        config.barcodeType = type;
        return this;
    }

    public BarcodeConfigBuilder setIsLog(boolean isLog) {
        config.isLog = isLog;
        return this;
    }

    public BarcodeConfigBuilder setUIType(UIType type) {
        config.uiType = type;
        return this;
    }

    public BarcodeConfigBuilder setResultShare(boolean share) {
        config.resultShare = share;
        return this;
    }

    public BarcodeConfigBuilder setToolConfig(List<ToolType> tools) {
        // The list is stored as given, so later changes to it show up in the config.
        config.toolConfig = tools;
        return this;
    }

    public BarcodeConfig build() {
        return config;
    }
}
