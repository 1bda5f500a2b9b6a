/*
 * A rowless matrix cursor with the same four columns that SearchStore.query returns, so callers
 * read both alike.
 */
package com.baidu.searchbox.bsearch.cursor;

import android.app.SearchManager;
import android.database.MatrixCursor;

/**
 * No results, in the index's suggestion columns.
 */
public class EmptyCursor extends MatrixCursor {
    public EmptyCursor() {
        super(new String[] {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA});
    }
}
