package com.baidu.barcode.internal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.barcode.ResultViewFactory;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * The result view's factory: the host's factory first; otherwise the result's displayed text, so
 * any result that has text gets a view.
 */
public class InternalResultViewFactory extends ResultViewFactory {
    private ResultViewFactory external;

    public void setExternalResultViewFactory(ResultViewFactory factory) {
        this.external = factory;
    }

    @Override
    public View createResultContentView(Context context, Result result, ParsedResult parsed) {
        // The host's factory is asked first. If it returns null, the text view below is built
        // instead.
        if (external != null) {
            View view = external.createResultContentView(context, result, parsed);
            if (view != null) {
                return view;
            }
        }
        String text = parsed.getDisplayResult();
        // With no displayed text, null is returned, so ResultView.setResult returns false and
        // shows nothing.
        if (text == null || text.length() == 0) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText(text);
        // The text is selectable so the user can copy it.
        view.setTextIsSelectable(true);
        return view;
    }
}
