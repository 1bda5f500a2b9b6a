/*
 * Holds the scanner's settings in package-private fields that BarcodeConfigBuilder writes directly
 * and the public getters read.
 */
package com.baidu.barcode.config;

import com.baidu.barcode.BarcodeType;
import com.google.zxing.Result;

import java.util.List;

/** The scanner's settings, made by BarcodeConfigBuilder. */
public class BarcodeConfig {
    BarcodeType barcodeType = BarcodeType.QR_CODE;
    UIType uiType = UIType.UI_QRCODE;
    boolean isLog;
    boolean resultShare;
    /**
     * Stays null unless the builder sets it, so readers of getToolConfig must allow for null.
     */
    List<ToolType> toolConfig;
    String scanDescription1;
    String scanDescription2;
    /**
     * BarcodeConfigBuilder has no setter for this, so it is null until code in this package
     * assigns it.
     */
    Result result;

    BarcodeConfig() {
    }

    public BarcodeType getBarcodeType() {
        return barcodeType;
    }

    public UIType getUIType() {
        return uiType;
    }

    public boolean isLog() {
        return isLog;
    }

    public boolean isResultShare() {
        return resultShare;
    }

    public List<ToolType> getToolConfig() {
        return toolConfig;
    }

    public String getScanDescription1() {
        return scanDescription1;
    }

    public String getScanDescription2() {
        return scanDescription2;
    }

    /** The result the result-only screen (UI_RESULT) shows. */
    public Result getResult() {
        return result;
    }
}
