/*
 * Supplies pinyin to the shared matcher as a grid of parts and tokens. Each part comes from one
 * token of the text's conversion, run through DialingPadPinyinHelper.convert. A part holds either
 * one spelling or, for a polyphonic token, each listed reading. getToken, getChar and the size
 * methods all index this grid, and toString prints it.
 */
package com.baidu.searchbox.quicksearch;

import com.baidu.android.common.quicksearch.DialingPadPinyinHelper;
import com.baidu.android.common.quicksearch.MatchUtil.MatchSource;
import com.baidu.android.common.util.HanziToPinyin.Token;

public class PinyinMatchSource2 implements MatchSource {
    private String[] tokens;
    private String[][] polyphonicTokens;

    public PinyinMatchSource2(Token[] tokens) {
        this.tokens = new String[tokens.length];
        this.polyphonicTokens = new String[tokens.length][];
        // tokens[i] is always filled, while polyphonicTokens[i] stays null unless the token is
        // polyphonic.
        for (int i = this.tokens.length - 1; i >= 0; i--) {
            Token token = tokens[i];
            this.tokens[i] = DialingPadPinyinHelper.convert(token.target);
            if (token.isPolyphonic) {
                String[] pyinTokens = new String[token.polyphonicPinyins.length];
                for (int j = pyinTokens.length - 1; j >= 0; j--) {
                    pyinTokens[j] = DialingPadPinyinHelper.convert(token.polyphonicPinyins[j]);
                }
                this.polyphonicTokens[i] = pyinTokens;
            }
        }
    }

    @Override
    public char getChar(int part, int token, int offset) {
        return getToken(part, token).charAt(offset);
    }

    @Override
    public String getToken(int part, int token) {
        // For a polyphonic part the token index picks a reading. Otherwise the index is ignored
        // and the single spelling is returned, which matches sizeOfToken reporting 1.
        return polyphonicTokens[part] != null ? polyphonicTokens[part][token] : tokens[part];
    }

    @Override
    public int sizeOfPart() {
        return this.tokens.length;
    }

    public int sizeOfPos(int part, int token) {
        return getToken(part, token).length();
    }

    public int sizeOfToken(int part) {
        return polyphonicTokens[part] != null ? polyphonicTokens[part].length : 1;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\r\n");
        for (int i = 0; i < sizeOfPart(); i++) {
            sb.append("\t{");
            for (int j = 0; j < sizeOfToken(i); j++) {
                sb.append("\"");
                sb.append(getToken(i, j));
                sb.append("\", ");
            }
            sb.append("},\r\n");
        }
        sb.append("},\r\n");
        return sb.toString();
    }

}
