package com.baidu.barcode;

import com.baidu.barcode.result.IResultViewFactory;

/** A host's factory of result content views; BarcodeView asks it before its own. */
public abstract class ResultViewFactory implements IResultViewFactory {
}
