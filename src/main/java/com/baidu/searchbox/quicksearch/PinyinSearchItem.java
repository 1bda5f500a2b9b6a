/*
 * Matches queries against the pinyin of a text. The constructor converts the text into tokens and
 * a PinyinMatchSource2, reusing a given match result when one is passed. doMatch then runs
 * MatchUtil.smartMatch over that source.
 */
package com.baidu.searchbox.quicksearch;

import com.baidu.android.common.quicksearch.MatchUtil;
import com.baidu.android.common.quicksearch.MatchUtil.MatchResult;
import com.baidu.android.common.quicksearch.MatchUtil.MatchSource;
import com.baidu.android.common.util.HanziToPinyin;
import com.baidu.android.common.util.HanziToPinyin.Token;

import java.util.ArrayList;

public class PinyinSearchItem extends Matcher {
    private PinyinMatchSource2 source;

    public PinyinSearchItem(String text, MatchResult result) {
        ArrayList<Token> tokens = HanziToPinyin.getInstance().get(text);
        Token[] array = new Token[tokens.size()];
        tokens.toArray(array);
        initSource(array, result);
    }

    private void initSource(Token[] tokens, MatchResult result) {
        source = new PinyinMatchSource2(tokens);
        // A supplied result becomes matchResult directly; otherwise the new source is passed to
        // initMatchSource.
        if (result == null) {
            initMatchSource(source);
            return;
        }
        matchResult = result;
    }

    @Override
    protected boolean doMatch(String query) {
        matchResult.reset();
        final Object tag = matchResult.getTag();
        // The tag holds the last query that failed. A longer query that starts with it, such as
        // "23" after "2" failed, is rejected without running the matcher.
        if (tag != null && query.startsWith((String)tag)) {
            return false;
        }
        if (MatchUtil.smartMatch(query, source, matchResult)) {
            return true;
        }

        // For fast failure detection.
        matchResult.setTag(query);
        return false;
    }

    @Override
    public MatchSource getMatchSource() {
        return source;
    }
}
