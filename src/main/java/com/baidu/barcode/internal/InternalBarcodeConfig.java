package com.baidu.barcode.internal;

import com.baidu.barcode.config.BarcodeConfig;
import com.baidu.barcode.config.BarcodeConfigBuilder;
import com.baidu.barcode.config.ToolType;

import java.util.ArrayList;
import java.util.List;

/** The config BarcodeView uses when its host set none: a QR scanner with the history tool. */
public final class InternalBarcodeConfig {
    private InternalBarcodeConfig() {
    }

    public static BarcodeConfig getBarcodeConfig() {
        // A new list per call, so changing one config's tools leaves another's alone.
        List<ToolType> tools = new ArrayList<ToolType>();
        tools.add(ToolType.HISTORY);
        // All other settings keep the defaults: QR type and the QR screen.
        return new BarcodeConfigBuilder().setToolConfig(tools).build();
    }
}
