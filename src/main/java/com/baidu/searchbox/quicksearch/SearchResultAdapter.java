/*
 * Base list adapter for one quick search source. A subclass loads candidate items into allItems
 * and supplies matching, scoring and row views. search filters those items into a fresh
 * SearchResult, adds extra matches, scores and sorts them, and applyResult later swaps that list
 * in as the rows shown. prepareItems runs before each search so items are loaded for the query's
 * input mode, and each source's chosen input mode is saved in shared preferences under the
 * subclass's key.
 */
package com.baidu.searchbox.quicksearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import android.util.Log;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.ui.T9EditText;
import com.baidu.searchbox.ui.T9EditText.InputMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SearchResultAdapter extends BaseAdapter {

    private static final boolean DEBUG = SearchBox.DEBUG;

    /**
     * Every candidate the subclass has loaded; search reads it and clearItems empties it.
     */
    protected List<RankedItem> allItems = new ArrayList<RankedItem>();

    /**
     * Rows currently shown. They stay null until the first applyResult and become null again after
     * clearViews; while null, getCount is 0 and getItem returns null.
     */
    protected List<RankedItem> results;

    protected LayoutInflater inflater;

    protected Context appContext;

    protected View headerView;
    protected View footerView;

    protected SearchQuery query;
    /**
     * Flag kept for subclasses through setInputModeLoaded and isInputModeLoaded; this class only
     * stores it.
     */
    private boolean inputModeLoaded;

    private int highlightColor;

    public SearchResultAdapter(Context context) {
        appContext = context.getApplicationContext();
        inflater = LayoutInflater.from(context);
        highlightColor = context.getResources().getColor(
                R.color.quicksearch_highlight_color);
    }

    /**
     * 在layout中的每个list view item view中查找相关的元素，
     */
    public abstract void bindView(int position, View view, RankedItem item,
            ViewGroup parent);

    /**
     * 每种不同的list item view有差别
     */
    public abstract View newItemView(int position, RankedItem item,
            ViewGroup parent);

    public abstract View newFooterView(Context context, ViewGroup parent);

    public View getFooterView(Context context, ViewGroup parent) {
        footerView = this.newFooterView(context, parent);
        return footerView;
    }

    public abstract View newHeaderView(Context context, ViewGroup parent);

    public View getHeaderView(Context context, ViewGroup parent) {
        headerView = newHeaderView(context, parent);
        return headerView;
    }

    /**
     * The footer is hidden when there are results and shown when there are none; with no footer
     * view nothing changes.
     */
    protected void updateFooterVisibility(SearchQuery q, boolean hasResults) {
        if (footerView != null) {
            int visibity = hasResults ? View.GONE : View.VISIBLE;
            footerView.setVisibility(visibity);
        }
    }

    public boolean isInputModeLoaded() {
        return inputModeLoaded;
    }

    public void setInputModeLoaded(boolean flag) {
        inputModeLoaded = flag;
    }

    public abstract void onInputModeChanged(T9EditText.InputMode inputmode,
            boolean reload);

    /**
     * All sources share one preferences file, so getPrefKey must differ per source. The mode is
     * stored by enum name, and commit writes it synchronously.
     */
    public void saveInputMode(T9EditText.InputMode inputmode) {
        String key = getPrefKey();

        SharedPreferences pref = appContext.getSharedPreferences(
                "QUICKSEARCH_CONTACT_INPUTMODE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, inputmode.name());
        editor.commit();
    }

    public abstract T9EditText.InputMode getDefaultInputMode();

    /**
     * Maps the stored name back to T9 or NORMAL; a missing, empty or unrecognised name falls back
     * to getDefaultInputMode.
     */
    public T9EditText.InputMode getSavedInputMode() {
        String key = getPrefKey();
        SharedPreferences pref = appContext.getSharedPreferences(
                "QUICKSEARCH_CONTACT_INPUTMODE",
                Context.MODE_PRIVATE);
        T9EditText.InputMode inputmode;
        String inputmodeName = pref.getString(key, "");
        if (TextUtils.isEmpty(inputmodeName)) {
            inputmode = getDefaultInputMode();
        } else if (inputmodeName.equals(T9EditText.InputMode.T9.name())) {
            inputmode = InputMode.T9;
        } else if (inputmodeName.equals(T9EditText.InputMode.NORMAL.name())) {
            inputmode = InputMode.NORMAL;
        } else {
            inputmode = getDefaultInputMode();
        }
        return inputmode;
    }

    public abstract String getPrefKey();

    public abstract String getHint();

    public abstract boolean matches(SearchQuery searchQuery,
            RankedItem searchableItem);

    public abstract boolean computeMeasure(SearchQuery searchQuery,
            RankedItem searchableItem);

    public void addExtraMatches(SearchQuery query,
            List<RankedItem> matchedItems) {
    }

    @Override
    public int getCount() {
        return results != null ? results.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return results != null ? results.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * A recycled convertView is reused as is, so newItemView runs only when the list has no view
     * to reuse, while bindView runs for every row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankedItem item = (RankedItem) getItem(position);
        View view = convertView;
        if (view == null) {
            view = newItemView(position, item, parent);
        }
        bindView(position, view, item, parent);
        return view;
    }

    public void clearItems() {
        allItems.clear();
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onResume() {
        if (DEBUG)
            Log.i("QuickSearchSource", "QuickSearchSource onResume");
    }

    public void onStop() {
        if (DEBUG)
            Log.i("QuickSearchSource", "QuickSearchSource onStop");
    }

    /**
     * Afterwards the adapter holds no views or inflater and reports zero rows until applyResult
     * supplies new results.
     */
    public void clearViews() {
        inflater = null;
        headerView = null;
        footerView = null;
        if (results != null) {
            results.clear();
            results = null;
        }
    }

    /**
     * Each indices entry is a start and end pair; the characters from start up to but not
     * including end get the highlight colour.
     */
    protected void highlight(TextView view, String text, int[][] indices) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        for (int[] index: indices) {
            span.setSpan(new ForegroundColorSpan(highlightColor),
                    index[0], index[1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span, TextView.BufferType.SPANNABLE);
    }

    /**
     * The header is visible only while the query text is empty and hides once text is typed. The
     * query is kept for subclasses to read later.
     */
    public void applyQuery(SearchQuery q) {
        boolean hasInput = TextUtils.isEmpty(q.getText());
        if (headerView != null) {
            int visibity = hasInput ? View.VISIBLE : View.GONE;
            headerView.setVisibility(visibity);
        }
        query = q;
    }

    public SearchResult search(SearchQuery query) {
        long start = 0;
        if (DEBUG) {
            start = SystemClock.uptimeMillis();
        }
        String text = query.getText();
        List<RankedItem> item = allItems;
        SearchResult result = new SearchResult(query);
        // m is the result's own list, so adding to it fills the returned result.
        List<RankedItem> m = result.getMatches();

        // Empty text skips all matching, so the returned result has no matches.
        if (!TextUtils.isEmpty(text)) {
            for (RankedItem ri : item) {
                if (matches(query, ri)) {
                    m.add(ri);
                }
            }
            if (DEBUG) {
                Log.e("QuickSearchSource", "match: "
                        + (SystemClock.uptimeMillis() - start) + "ms");
                Log.e("QuickSearchSource", "matched count: " + m.size());
            }
            // Extra matches are added after the main loop, so they are also measured and sorted
            // with the others.
            addExtraMatches(query, m);

            if (DEBUG) {
                Log.e("QuickSearchSource", "addExtraMatch: "
                        + (SystemClock.uptimeMillis() - start) + "ms");
                Log.e("QuickSearchSource", "matched count: " + m.size());
            }

            // Measures are computed only for matched items, and then RankedItem's natural order
            // decides the final order.
            for (RankedItem ri : m) {
                computeMeasure(query, ri);
            }

            if (DEBUG) {
                Log.e("QuickSearchSource", "computeMatchMeasure: "
                        + (SystemClock.uptimeMillis() - start) + "ms");
            }

            Collections.sort(m);

            if (DEBUG) {
                Log.e("QuickSearchSource", "sort: "
                        + (SystemClock.uptimeMillis() - start) + "ms");
            }
            if (DEBUG) {
                Log.e("QuickSearchSource", "total: "
                        + (SystemClock.uptimeMillis() - start) + "ms");
            }
        }
        return result;
    }

    /**
     * A null result changes nothing. Otherwise the matched list becomes the rows, the footer
     * follows whether that list is empty, and the list view is told to refresh.
     */
    public void applyResult(SearchResult r) {
        if (r != null) {
            results = r.getMatches();
            boolean hasResult = !results.isEmpty();
            updateFooterVisibility(r.getQuery(), hasResult);
            notifyDataSetChanged();
        }
    }

    /** The empty view's header, kept for applyQuery. */
    public View createEmptyHeader(Context context, ViewGroup parent) {
        return getHeaderView(context, parent);
    }

    /** The empty view's footer, kept for updateFooterVisibility. */
    public View createEmptyFooter(Context context, ViewGroup parent) {
        return getFooterView(context, parent);
    }

    /** The input mode the user last chose for this source, else its default. */
    public T9EditText.InputMode getInputMode() {
        return getSavedInputMode();
    }

    public void resume() {
        onResume();
    }

    public void stop() {
        onStop();
    }

    /** The source is being dropped: its views are let go and the list told it has no rows. */
    public void cancel() {
        clearViews();
        // Invalidation follows clearViews so the list drops its rows now that results is null.
        notifyDataSetInvalidated();
    }

    /**
     * Mode passed to the last prepareItems call; null before the first call.
     */
    private T9EditText.InputMode loadedMode;

    /**
     * Called on the query thread before each search: the first one loads the items, a later one in
     * another input mode tells the source the mode changed.
     */
    void prepareItems(T9EditText.InputMode mode) {
        // Example: the first call in NORMAL loads with reload false, and another NORMAL call does
        // nothing. A later T9 call passes reload true. An empty allItems forces a full load again.
        if (loadedMode == null || allItems.isEmpty()) {
            onInputModeChanged(mode, false);
        } else if (mode != loadedMode) {
            onInputModeChanged(mode, true);
        }
        loadedMode = mode;
    }
}
