/*
 * Manual entry screen. onCreate inflates barcode_input into itself and wires the back and confirm
 * buttons, and onResume posts InputViewShowInputRunnable. A confirm click reaches
 * handleInputClick, which passes the trimmed text to the optional callback client.
 */
package com.baidu.barcode.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.baidu.barcode.utils.ResUtils;
import com.baidu.barcode.utils.Utility;

/** Lets the user type a code's text by hand; confirming hands the text to the callback client. */
public class InputView extends FragmentView {
    IInputViewCallbackClient callbackClient;
    EditText inputEditText;
    /**
     * Looked up by name in onCreate; handleInputClick ignores a view with any other id.
     */
    private int confirmId;

    public InputView(Context context) {
        super(context);
    }

    public void setInputViewCallbackClient(IInputViewCallbackClient client) {
        this.callbackClient = client;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base call restores any saved state before the layout below is inflated, so a restore
        // override here would find no views yet.
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LayoutInflater.from(context).inflate(ResUtils.getLayoutResId(context, "barcode_input"), this, true);
        findViewById(ResUtils.getIdResId(context, "back")).setOnClickListener(new InputViewBackClickListener(this));
        ((TextView) findViewById(ResUtils.getIdResId(context, "title")))
                .setText(ResUtils.getStringResId(context, "barcode_manual_input"));
        inputEditText = (EditText) findViewById(ResUtils.getIdResId(context, "input_text"));
        confirmId = ResUtils.getIdResId(context, "input_confirm");
        findViewById(confirmId).setOnClickListener(new InputViewClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted rather than run at once, so it runs on the main thread after the current resume
        // work.
        post(new InputViewShowInputRunnable(this));
    }

    /** The confirm button hands over the typed text, when there is any. */
    void handleInputClick(View v) {
        if (v.getId() != confirmId) {
            return;
        }
        // Trimmed, so text of only spaces counts as empty and is dropped without hiding the
        // keyboard or calling the client; for example, "  12 " is handed over as "12".
        String text = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The keyboard is hidden before the client is called, even when no client is set.
        Utility.hideInputMethod(v.getContext(), inputEditText);
        if (callbackClient != null) {
            callbackClient.onInputConfirm(v, text);
        }
    }

    /** Each returns true when it handled the click. */
    public interface IInputViewCallbackClient {
        boolean onInputBackClick(View backButton);

        boolean onInputConfirm(View confirmButton, String text);
    }
}
