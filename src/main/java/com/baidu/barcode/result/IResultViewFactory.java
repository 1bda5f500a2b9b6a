package com.baidu.barcode.result;

import android.content.Context;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/** Makes the view that shows a result's content; null when it makes none for this result. */
public interface IResultViewFactory {
    /**
     * If this returns null, ResultView.setResult returns false and keeps its earlier content.
     */
    View createResultContentView(Context context, Result result, ParsedResult parsed);
}
