/*
 * Wraps an EditText in a horizontal row with an optional title on the left and a clear button on
 * the right, and switches its own background between focused and normal drawables. The wrapper
 * listens to the inner field's focus and text changes so the clear button shows only while there
 * is text. It passes focus changes on to a listener set on the wrapper. Callers read trimmed text
 * through getText and reach the field itself through getEditText.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;

import java.util.ArrayList;
import java.util.List;

public class EditTextWrapper extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {
    EditText editText;
    private TextView titleView;
    /**
     * Package-visible list whose first entry is this wrapper; addTextWatcher appends more. The
     * field's only text listener is a dispatcher built with this wrapper.
     */
    List<TextWatcher> /* package */textWatchers = new ArrayList<TextWatcher>();
    private View.OnFocusChangeListener focusListener;
    private ImageView clearButton;

    public EditTextWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            setBackgroundResource(android.R.drawable.editbox_background_normal);
        }
        setBackgroundResource(R.drawable.navigator_edit_input_normal);
        titleView = new TextView(context);
        addView(titleView, 0);
        // The field is built from the wrapper's own attributes, so attributes given to the wrapper
        // in XML reach it too.
        editText = new EditText(context, attrs);
        editText.setId(0x00);
        editText.setBackgroundColor(0x00);
        editText.setOnFocusChangeListener(this);
        textWatchers.add(this);
        editText.addTextChangedListener(new EditTextWatcherDispatcher(this));
        addView(editText, 1);
        // Weight 1 with MATCH_PARENT lets the field take the width left over by the title and
        // clear button.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editText.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.weight = 1.0f;
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        editText.setLayoutParams(lp);

        clearButton = new ImageView(context);
        clearButton.setImageResource(R.drawable.searchbox_clear_text);
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        addView(clearButton, 2);
        lp = (LinearLayout.LayoutParams) clearButton.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.rightMargin = 8;
        clearButton.setLayoutParams(lp);
        // INVISIBLE rather than GONE keeps the button's space, so the field's width does not jump
        // when the button appears.
        clearButton.setVisibility(View.INVISIBLE);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EDIT_TEXT_WRAPPER,
		        0, 0);
        // Title string resource from the first styled attribute; it is 0 when absent, which hides
        // the title.
        int title = typedArray.getResourceId(0, 0);
        setTitle(title);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * A resource id of 0 hides the title with GONE so it takes no space; any other id shows it.
     */
    public void setTitle(int title) {
        if (title == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void addTextWatcher(TextWatcher watcher) {
        textWatchers.add(watcher);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    @Override
    public void afterTextChanged(Editable s) { /* Empty */
    }

    /**
     * Returns the text with leading and trailing whitespace removed, so input of only spaces reads
     * as empty.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

	public void setSelection(int index) {
	    editText.setSelection(index);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* Empty */
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && editText.getText().toString().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
        setBackgroundResource(hasFocus ? R.drawable.navigator_edit_input_focus
		        : R.drawable.navigator_edit_input_normal);
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener focusListener) {
	    this.focusListener = focusListener;
    }

}// class EditTextWrapper
