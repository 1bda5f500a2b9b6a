/*
 * Immutable search input: the raw text, the input mode it was typed in, and a digits-only flag
 * computed once in the constructor.
 */
package com.baidu.searchbox.quicksearch;

import android.text.TextUtils;

import com.baidu.searchbox.ui.T9EditText.InputMode;

import java.util.regex.Matcher;

public class SearchQuery {

    private String text;

    private InputMode inputMode;

    private boolean numeric;

    public SearchQuery(String input, InputMode inputmode) {
        this.text = input;
        this.inputMode = inputmode;
        computeNumeric();
    }

    /**
     * True only for non-empty text made entirely of ASCII digits 0 to 9: "123" gives true, while
     * "12a", empty or null give false. The loop checks every character rather than stopping at the
     * first non-digit.
     */
    private void computeNumeric() {
        this.numeric = false;
        String input = text;
        if (!TextUtils.isEmpty(input)) {
            boolean numeric = true;

            for (int i = input.length() - 1; i >= 0; i--) {
                char c = input.charAt(i);
                if (c < '0' || c > '9') {
                    numeric = false;
                }
            }
            this.numeric = numeric;
        }
    }

    public String getText() {
        return text;
    }

    public InputMode getInputMode() {
        return inputMode;
    }

    public boolean isNumeric() {
        return this.numeric;
    }

    /**
     * Empty or null text never matches; otherwise the whole text, not just part of it, must match
     * QUERY_PATTERN.
     */
    public boolean matchesPattern() {
        boolean match = false;
        String input = text;
        if (TextUtils.isEmpty(input)) {
            match = false;
        } else {
            Matcher m = com.baidu.searchbox.util.PatternUtils.QUERY_PATTERN.matcher(input);
            match = m.matches();
        }
        return match;
    }

}
