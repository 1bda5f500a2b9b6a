/*
 * Result screen. onCreate inflates barcode_result and finds the content container and action
 * button, so setResult must come after onCreate. setResult parses the raw result with ZXing's
 * ResultParser and asks the factory for a content view. Only when a view is made does it store the
 * result and its parsed form, replace the shown content and label the action. The action listener
 * reads those stored fields to call the client.
 */
package com.baidu.barcode.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.barcode.result.IResultViewFactory;
import com.baidu.barcode.utils.ResUtils;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

/**
 * Shows a scanned result: its content (made by the factory) and one action, opening a link or
 * searching the text, which the callback client carries out.
 */
public class ResultView extends FragmentView {
    /**
     * Given at construction; whether it makes a view decides whether a result can be shown at all.
     */
    private final IResultViewFactory factory;
    IResultViewCallbackClient callbackClient;
    /**
     * Set together with parsedResult, only by a successful setResult, and read by the action
     * listener; both are null until then.
     */
    Result result;
    ParsedResult parsedResult;
    private ViewGroup contentContainer;
    private TextView actionButton;

    public ResultView(Context context, IResultViewFactory factory) {
        super(context);
        this.factory = factory;
    }

    public void setResultViewCallbackClient(IResultViewCallbackClient client) {
        this.callbackClient = client;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LayoutInflater.from(context).inflate(ResUtils.getLayoutResId(context, "barcode_result"), this, true);
        findViewById(ResUtils.getIdResId(context, "back")).setOnClickListener(new ResultViewBackClickListener(this));
        ((TextView) findViewById(ResUtils.getIdResId(context, "title")))
                .setText(ResUtils.getStringResId(context, "barcode_result_title"));
        contentContainer = (ViewGroup) findViewById(ResUtils.getIdResId(context, "result_content"));
        actionButton = (TextView) findViewById(ResUtils.getIdResId(context, "result_action"));
        actionButton.setOnClickListener(new ResultViewActionClickListener(this));
    }

    /**
     * Shows the result; false (and nothing shown) when there is none or the factory makes no view
     * for it.
     */
    public boolean setResult(Result result) {
        if (result == null) {
            return false;
        }
        ParsedResult parsed = ResultParser.parseResult(result);
        View content = factory.createResultContentView(getContext(), result, parsed);
        // With no view, the result shown before stays on screen and the stored fields keep its
        // values.
        if (content == null) {
            return false;
        }
        this.result = result;
        this.parsedResult = parsed;
        // Old content is removed first, so the container holds only this result's view.
        contentContainer.removeAllViews();
        contentContainer.addView(content);
        // Only a URI-type result gets the open label; every other type gets search. For example, a
        // scanned http link parses as URI and shows open.
        String action = parsed.getType() == ParsedResultType.URI ? "barcode_result_open" : "barcode_result_search";
        actionButton.setText(ResUtils.getStringResId(getContext(), action));
        return true;
    }

    /** Each returns true when it handled the click. */
    public interface IResultViewCallbackClient {
        boolean onResultBackClick(View backButton);

        boolean onResultActionClick(View actionButton, Result result, ParsedResult parsed);
    }
}
