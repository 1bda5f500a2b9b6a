package com.baidu.searchbox.suggest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.PrivateModeStore;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.database.SuggestionItem;
import com.baidu.searchbox.pad.protocol.request.SuggestionRequest;
import com.baidu.searchbox.pad.thread.ThreadPools;
import com.baidu.searchbox.search.sources.LocalSearchManager;
import com.baidu.searchbox.suggest.cache.SuggestionCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The suggestions for the search box's query: the searched queries of the history that begin with
 * it (none in private mode), then what the local search's sources switched on find for it, then
 * the suggestion server's answer for it. load runs on a worker
 * thread; the listener hears of each change on the main thread. The server's answer is kept only
 * while its query is still the current one (the last set or loaded).
 */
public class SuggestionSource {
    /** Told on the main thread when getSuggestions has changed. */
    public interface Listener {
        void onSuggestionsChanged();
    }

    /** The mode that adds the server's suggestions to the history. */
    public static final String MODE_ALL = "all";
    /** How many history queries go with the server's suggestions, and how many alone. */
    private static final int HISTORY_WITH_QUERY = 3;
    private static final int HISTORY_ALONE = 10;
    /** How many local search results go with the others. */
    private static final int LOCAL_LIMIT = 5;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;
    /**
     * Never null: setQuery and load both map null to "".
     */
    private String query = "";
    /**
     * These lists are only ever replaced, never changed in place, by this class.
     */
    private List<Suggestion> history = Collections.emptyList();
    private List<Suggestion> local = Collections.emptyList();
    private List<Suggestion> web = Collections.emptyList();
    /**
     * The one outstanding server request; each load cancels it before maybe starting another.
     */
    private SuggestionRequest request;

    public SuggestionSource(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The query whose suggestions are wanted; results for other queries are dropped. */
    public synchronized void setQuery(String query) {
        this.query = query == null ? "" : query;
    }

    /** History first, then the local results, then the server's suggestions not already in the history. */
    public synchronized List<SuggestionItem> getSuggestions() {
        List<SuggestionItem> result = new ArrayList<SuggestionItem>(history);
        result.addAll(local);
        // The server's suggestions are deduplicated case-insensitively against the history and
        // each other, not against local results. Example: history "Weather", server "weather",
        // "weather now" gives only "weather now" from the server.
        Set<String> seen = new HashSet<String>();
        for (Suggestion s : history) {
            seen.add(s.getText1().toLowerCase());
        }
        for (Suggestion s : web) {
            // A server suggestion without text is always kept.
            if (s.getText1() == null || seen.add(s.getText1().toLowerCase())) {
                result.add(s);
            }
        }
        return result;
    }

    /**
     * Loads the suggestions of the query, on the calling (worker) thread: the history and the local
     * results at once, the server's suggestions from the cache or, in MODE_ALL, from the server.
     */
    public void load(String query, String mode) {
        query = query == null ? "" : query;
        // Looked up outside the lock. An empty query takes up to 10 history queries, any other up
        // to 3.
        List<Suggestion> found = PrivateModeStore.isPrivateMode(context)
                ? Collections.<Suggestion>emptyList()
                : HistoryControl.getInstance().queryHistory(query,
                        TextUtils.isEmpty(query) ? HISTORY_ALONE : HISTORY_WITH_QUERY);
        // An empty query gets an empty list, not null, here, so it never starts a server request
        // either.
        List<Suggestion> cached = TextUtils.isEmpty(query) ? Collections.<Suggestion>emptyList()
                : SuggestionCache.get(query);
        List<Suggestion> localFound = TextUtils.isEmpty(query) ? Collections.<Suggestion>emptyList()
                : LocalSearchManager.getInstance(context).query(query, LOCAL_LIMIT);
        SuggestionRequest newRequest = null;
        // Query, lists and request change under one lock so getSuggestions never mixes two
        // queries.
        synchronized (this) {
            this.query = query;
            this.history = found;
            this.local = localFound;
            this.web = cached != null ? cached : Collections.<Suggestion>emptyList();
            // The old request is cancelled even when no new one follows.
            if (this.request != null) {
                this.request.cancel();
                this.request = null;
            }
            // A cache hit, even an empty list, means no request.
            if (cached == null && MODE_ALL.equals(mode)) {
                newRequest = new SuggestionRequest(new SourceRequestCallback(this, query), query, false);
                this.request = newRequest;
            }
        }
        // Posted before the network request, so the listener sees history and local results at
        // once.
        notifyChanged();
        if (newRequest != null) {
            // Started after the lock is released; its answer comes back through
            // onServerSuggestions, which takes the same lock.
            newRequest.load();
        }
    }

    /** Takes the server's answer for the query, if it is still the one wanted. */
    void onServerSuggestions(String query, List<Suggestion> suggestions) {
        // Cached even when the answer is stale, so typing back to that query needs no request.
        SuggestionCache.put(query, suggestions);
        synchronized (this) {
            // Answers for any query but the current one change nothing and notify no one.
            if (!query.equals(this.query)) {
                return;
            }
            // Copied, so later changes to the caller's list do not reach getSuggestions.
            this.web = new ArrayList<Suggestion>(suggestions);
            this.request = null;
        }
        notifyChanged();
    }

    private void notifyChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read once at run time, so a listener cleared by release before the post runs is
                // not called.
                Listener l = listener;
                if (l != null) {
                    l.onSuggestionsChanged();
                }
            }
        });
    }

    /** Forgets the loaded suggestions and stops the server request. */
    public synchronized void reset() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        history = Collections.emptyList();
        local = Collections.emptyList();
        web = Collections.emptyList();
    }

    /** Loads the current query's suggestions again, in the background. */
    public void reload() {
        final String current;
        synchronized (this) {
            // The query is read under the lock on this thread; the load itself runs on the pool.
            current = query;
        }
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                load(current, MODE_ALL);
            }
        });
    }

    /** Deletes the query from the history (the whole history for null), then loads again. */
    public void deleteHistory(final String historyQuery) {
        final String current;
        synchronized (this) {
            current = query;
        }
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (historyQuery == null) {
                    HistoryControl.getInstance().clearHistory();
                } else {
                    HistoryControl.getInstance().deleteHistory(historyQuery);
                }
                // Loads the query that was current when the deletion was asked, not when it ran.
                load(current, MODE_ALL);
            }
        });
    }

    /** Stops the request; the listener hears nothing more. */
    public void release() {
        reset();
        // Messages already posted still run but then find no listener.
        listener = null;
    }
}
