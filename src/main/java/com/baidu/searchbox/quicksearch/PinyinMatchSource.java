/*
 * Gives MatchUtil a view of HanziToPinyin tokens as parts, where each part has several alternative
 * spellings. Spelling 0 is always the original source text, and higher spellings are pinyin. A
 * character is addressed by part, spelling and position within that spelling.
 */
package com.baidu.searchbox.quicksearch;

import com.baidu.android.common.quicksearch.MatchUtil;
import com.baidu.android.common.util.HanziToPinyin;

public class PinyinMatchSource implements MatchUtil.MatchSource {
    private HanziToPinyin.Token[] tokens = null;

    public PinyinMatchSource(HanziToPinyin.Token[] tokens) {
        this.tokens = tokens;
    }

    @Override
    public char getChar(int part, int token, int pos) {
        return getToken(part, token).charAt(pos);
    }

    /**
     * Spelling 1 maps to polyphonicPinyins[0] for a polyphonic part, and to target for any other
     * part.
     */
    @Override
    public String getToken(int part, int token) {
        if (token == 0) {
            return tokens[part].source;
        } else if (tokens[part].isPolyphonic) {
            return tokens[part].polyphonicPinyins[token - 1];
        } else {
            return tokens[part].target;
        }
    }

    @Override
    public int sizeOfPart() {
        return tokens.length;
    }

    @Override
    public int sizeOfPos(int part, int token) {
        return getToken(part, token).length();
    }

    @Override
    public int sizeOfToken(int part) {
        // 类型2：拼音
        if (tokens[part].type == 2) {
            if (tokens[part].isPolyphonic) {
                return 1 + tokens[part].polyphonicPinyins.length;
            } else {
                return 2;
            }
        }

        return 1;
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
