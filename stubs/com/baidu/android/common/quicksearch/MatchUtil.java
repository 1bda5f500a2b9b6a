// Stand-in for the maker's common library class com.baidu.android.common.quicksearch.MatchUtil:
// matches a query against a source made of parts (e.g. the characters of a name), each part
// offering alternative tokens (e.g. the character and its pinyin readings).
package com.baidu.android.common.quicksearch;

public final class MatchUtil {

    public interface MatchSource {
        char getChar(int part, int token, int pos);

        String getToken(int part, int token);

        int sizeOfPart();

        int sizeOfPos(int part, int token);

        int sizeOfToken(int part);
    }

    public interface MatchResult {
        boolean addMatchedPos(int partIndex, int tokenIndex, int pos);

        int getPartIndex(int index);

        int getTokenIndex(int index);

        int getPosIndex(int index);

        Object getTag();

        void setTag(Object tag);

        MatchResult reset();

        int sizeOfMatchedPos();
    }

    public interface MatchItem {
        MatchSource getMatchSource();
    }

    private MatchUtil() {
    }

    /**
     * True when the query is spelled by consecutive parts starting at any part, each part giving a
     * leading piece of one of its tokens ("zs" and "zhangs" both match the parts of "张三"). The
     * result gets one position (part, token, pos) per query character.
     */
    public static boolean smartMatch(String query, MatchSource source, MatchResult result) {
        if (query == null || query.length() == 0) {
            return false;
        }
        int[] stack = new int[query.length() * 3];
        int parts = source.sizeOfPart();
        for (int start = 0; start < parts; start++) {
            if (matchFrom(query, 0, source, start, stack)) {
                result.reset();
                for (int i = 0; i < query.length(); i++) {
                    result.addMatchedPos(stack[i * 3], stack[i * 3 + 1], stack[i * 3 + 2]);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean matchFrom(String query, int q, MatchSource source, int part, int[] stack) {
        if (q == query.length()) {
            return true;
        }
        if (part >= source.sizeOfPart()) {
            return false;
        }
        for (int token = 0; token < source.sizeOfToken(part); token++) {
            int size = source.sizeOfPos(part, token);
            int len = 0;
            while (len < size && q + len < query.length()
                    && Character.toLowerCase(source.getChar(part, token, len))
                        == Character.toLowerCase(query.charAt(q + len))) {
                stack[(q + len) * 3] = part;
                stack[(q + len) * 3 + 1] = token;
                stack[(q + len) * 3 + 2] = len;
                len++;
            }
            // The longest leading piece is tried first, then shorter ones.
            for (int k = len; k > 0; k--) {
                for (int i = 0; i < k; i++) {
                    stack[(q + i) * 3] = part;
                    stack[(q + i) * 3 + 1] = token;
                    stack[(q + i) * 3 + 2] = i;
                }
                if (matchFrom(query, q + k, source, part + 1, stack)) {
                    return true;
                }
            }
        }
        return false;
    }
}
