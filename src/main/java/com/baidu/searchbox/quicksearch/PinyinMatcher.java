/*
 * Matches queries against a string's pinyin form. The constructor converts the string with
 * HanziToPinyin, wraps the tokens in a PinyinMatchSource and registers it with initMatchSource.
 * doMatch then runs MatchUtil.smartMatch over that source and fills matchResult.
 */
package com.baidu.searchbox.quicksearch;

import com.baidu.android.common.quicksearch.MatchUtil;
import com.baidu.android.common.util.HanziToPinyin;

import java.util.ArrayList;

public class PinyinMatcher extends Matcher {

    private PinyinMatchSource source;

    public PinyinMatcher(String str) {
        HanziToPinyin util = HanziToPinyin.getInstance();

        ArrayList<HanziToPinyin.Token> pinyins = util.get(str);

        HanziToPinyin.Token tokens[] = new HanziToPinyin.Token[pinyins.size()];
        pinyins.toArray(tokens);

        buildTokens(tokens, tokens.length);
    }

    private void buildTokens(HanziToPinyin.Token[] tokens, int maxTokens) {
        source = new PinyinMatchSource(tokens);

        initMatchSource(source);
    }

    @Override
    protected boolean doMatch(String query) {
        matchResult.reset();

        // The tag holds the last query that failed, so a query that starts with it (for example
        // "abc" after "ab") fails at once without matching again.
        if (matchResult.getTag() != null && query.startsWith((String) matchResult.getTag())) {
            return false;
        }

        if (MatchUtil.smartMatch(query, source, matchResult)) {
            return true;
        }

        // Only a failed query becomes the new tag.
        matchResult.setTag(query);
        return false;
    }

    @Override
    public MatchUtil.MatchSource getMatchSource() {
        return source;
    }

}
