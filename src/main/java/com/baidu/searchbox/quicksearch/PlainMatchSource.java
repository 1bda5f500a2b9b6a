/*
 * Presents a plain string to MatchUtil with one part per character and a single token per part;
 * that token is the suffix starting at the part's index.
 */
package com.baidu.searchbox.quicksearch;

import com.baidu.android.common.quicksearch.MatchUtil;

public class PlainMatchSource implements MatchUtil.MatchSource {
    private String text;

    public PlainMatchSource(String source) {
        this.text = source;
    }

    public String getText() {
        return text;
    }

    @Override
    public char getChar(int token, int pos, int offset) {
        return text.charAt(token + offset);
    }

    @Override
    public String getToken(int token, int pos) {
        return text.substring(token);
    }

    @Override
    public int sizeOfPart() {
        return text.length();
    }

    @Override
    public int sizeOfPos(int token, int pos) {
        // Length of the suffix, e.g. 2 for part 1 of "abc".
        return text.length() - token;
    }

    @Override
    public int sizeOfToken(int part) {
        return 1;
    }
}
