package com.baidu.searchbox.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import com.baidu.searchbox.quicksearch.SearchQuery;

/**
 * The quick search box. In T9 mode it types from its own dial pad, shown in a popup under the box;
 * in NORMAL mode from the system keyboard. Holding the pad's delete key deletes repeatedly.
 */
public class T9EditText extends EditText {

    public enum InputMode {
        T9,
        NORMAL
    }

    /**
     * Three columns: these twelve keys fill four rows in phone order, and delete starts a fifth.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};

    /** Time between two deletions while the delete key is held. */
    private static final long DELETE_REPEAT_MS = 100;

    private InputMode inputMode = InputMode.NORMAL;

    private PopupWindow dialPad;

    /** Message 1 starts the repeated deletion of a held delete key, message 2 stops it. */
    final Handler longPressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                deleteLast();
                // Each deletion schedules the next; the loop ends only when message 1 is removed,
                // by message 2 or hideInputPanel.
                sendEmptyMessageDelayed(1, DELETE_REPEAT_MS);
                break;
            case 2:
                removeMessages(1);
                break;
            default:
                break;
            }
        }
    };

    public T9EditText(Context context) {
        super(context);
        init();
    }

    public T9EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnFocusChangeListener(new T9FocusChangeListener(this));
    }

    public InputMode getInputMode() {
        return this.inputMode;
    }

    public void setInputMode(InputMode mode) {
        // null means NORMAL.
        this.inputMode = mode == null ? InputMode.NORMAL : mode;
        // The old mode's panel goes before the new mode's input type is set.
        hideInputPanel();
        // The dial pad types into the box itself, so the system keyboard stays away in T9 mode.
        setInputType(this.inputMode == InputMode.T9 ? InputType.TYPE_NULL : InputType.TYPE_CLASS_TEXT);
        // Shown again only while focused; otherwise gaining focus shows it.
        if (hasFocus()) {
            showInputPanel();
        }
    }

    /** The box's text in the current mode. */
    public SearchQuery getQuery() {
        // The mode travels with the text, so the receiver knows whether it came from the dial pad.
        return new SearchQuery(getEditableText().toString(), this.inputMode);
    }

    /** Shows the dial pad (T9) or the system keyboard (NORMAL). */
    public void showInputPanel() {
        if (this.inputMode == InputMode.T9) {
            // A popup needs the window token; before the view is attached nothing is shown.
            if (getWindowToken() == null) {
                return;
            }
            // Built once and reused for every later show.
            if (this.dialPad == null) {
                // Not focusable, so the box keeps focus while the pad is shown.
                this.dialPad = new PopupWindow(createDialPad(), ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, false);
            }
            if (!this.dialPad.isShowing()) {
                this.dialPad.showAsDropDown(this, 0, 0, Gravity.START);
            }
        } else {
            // Puts back the text input type that T9 mode had set to TYPE_NULL.
            setInputType(InputType.TYPE_CLASS_TEXT);
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, 0);
            }
        }
    }

    /** Hides the open input panel; true when one was open. */
    public boolean hideInputPanel() {
        // Hiding also ends a held delete key's repetition.
        this.longPressHandler.removeMessages(1);
        // When the dial pad was showing, the system keyboard is left as it is.
        if (this.dialPad != null && this.dialPad.isShowing()) {
            this.dialPad.dismiss();
            return true;
        }
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && getWindowToken() != null
                && imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /** Stops a held delete key. */
    public void stop() {
        // Sent, not removed directly, so the stop is handled on the main thread after what is
        // already queued.
        this.longPressHandler.sendEmptyMessage(2);
    }

    void onFocusGained() {
        showInputPanel();
    }

    @Override
    protected void onFocusLost() {
        super.onFocusLost();
        hideInputPanel();
    }

    private void deleteLast() {
        Editable text = getEditableText();
        // On an empty box this does nothing, but a held key keeps rescheduling.
        if (text != null && text.length() > 0) {
            text.delete(text.length() - 1, text.length());
        }
    }

    private View createDialPad() {
        GridLayout pad = new GridLayout(getContext());
        pad.setColumnCount(3);
        for (final String key : KEYS) {
            Button button = new Button(getContext());
            button.setText(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends at the end, wherever the cursor is.
                    getEditableText().append(key);
                }
            });
            pad.addView(button);
        }
        Button delete = new Button(getContext());
        delete.setText("\u232b");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLast();
            }
        });
        delete.setOnLongClickListener(new T9LongClickListener(this));
        delete.setOnTouchListener(new T9TouchListener(this));
        pad.addView(delete);
        return pad;
    }
}
