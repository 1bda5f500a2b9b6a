package com.baidu.searchbox.pad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.data.HotWordData;

import java.util.List;

/**
 * The home header's board of hot words, swiped sideways. {@link HomeListView} hands it sideways
 * moves; when the finger leaves, it settles on the word nearest its left edge.
 */
public class HotWordView extends HorizontalScrollView implements TopBoardView {
    private LinearLayout words;

    public HotWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.words = new LinearLayout(context);
        addView(this.words, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows one text per word; a click hands the word's URL to callback. */
    public void setWords(List<HotWordData.HotWord> hotWords, ItemClickCallback callback) {
        // Old words are cleared first, so each call replaces the board instead of appending to it.
        this.words.removeAllViews();
        for (HotWordData.HotWord word : hotWords) {
            TextView text = (TextView) View.inflate(getContext(), R.layout.pad_hot_word_item, null);
            text.setText(word.word);
            text.setOnClickListener(new HotWordClickListener(callback, word.url));
            this.words.addView(text);
        }
    }

    @Override
    public void onTouchFinished() {
        int x = getScrollX();
        // The first word whose right edge is past scrollX is the one under the left edge. If less
        // than half of it has scrolled off, the board settles on its left edge; otherwise it
        // settles on its right edge, the next word. E.g. a word spanning 100–200 settles at 100
        // from scrollX 140, and at 200 from 160. With no words the board does not move.
        for (int i = 0; i < this.words.getChildCount(); i++) {
            View word = this.words.getChildAt(i);
            if (word.getRight() > x) {
                smoothScrollTo(x - word.getLeft() < word.getWidth() / 2 ? word.getLeft() : word.getRight(), 0);
                return;
            }
        }
    }
}
