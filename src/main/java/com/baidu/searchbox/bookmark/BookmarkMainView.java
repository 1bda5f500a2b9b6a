package com.baidu.searchbox.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.TaskScheduler;
import com.baidu.searchbox.database.VisitedSiteControl;
import com.baidu.searchbox.database.VisitedSiteRecord;
import com.baidu.searchbox.pad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen of BookmarkHistoryActivity: one list of the bookmarks (BookmarkDao: the folders, each
 * opening BookmarkDirectoryActiviy, then the default folder's bookmarks) and the browsing history
 * (the visited-site store), each section under its header. Loading runs on the task
 * thread; the list is filled on the main thread. Picking an entry hands its URL to the listener.
 * When the activity was opened from a page ("website_info"), the add button bookmarks that page
 * through BookmarkEditActivity.
 */
public class BookmarkMainView {

    /** What the screen asks of its host. */
    interface Listener {
        /** The user picked an entry: open its URL in the browser. */
        void onOpenUrl(String url);
    }

    /** The request of BookmarkEditActivity adding the current page. */
    static final int REQUEST_ADD_BOOKMARK = 1;
    /** The request of BookmarkDirectoryActiviy showing a folder. */
    static final int REQUEST_DIRECTORY = 2;

    /** At most this many history entries are listed. */
    static final int HISTORY_LIMIT = 100;

    private final Activity activity;
    private final View root;
    private final ListView listView;
    private final TextView emptyView;
    private final EntryAdapter adapter = new EntryAdapter();
    /**
     * Results read on the task thread are applied to the views only through this main-thread
     * handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    /** Counts loads so only the latest one fills the list. */
    private int loadCount;
    /**
     * Set by stop; resume reloads only after it.
     */
    private boolean stopped;
    private boolean released;

    public BookmarkMainView(Activity activity) {
        this.activity = activity;
        this.root = LayoutInflater.from(activity).inflate(R.layout.bookmark_history, null);
        this.listView = (ListView) root.findViewById(R.id.bookmark_history_list);
        this.emptyView = (TextView) root.findViewById(R.id.bookmark_history_empty);
        this.listView.setAdapter(adapter);
        // The add button is made visible only for a page that has a URL.
        final BookmarkDraft page = (BookmarkDraft) activity.getIntent().getSerializableExtra("website_info");
        if (page != null && !TextUtils.isEmpty(page.getUrl())) {
            View addButton = root.findViewById(R.id.bookmark_history_add);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addBookmark(page);
                }
            });
        }
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Entry entry = adapter.getItem(position);
                // Headers have neither a folder nor a URL and are disabled, so their clicks never
                // get here. After release a page click does nothing.
                if (entry.folder != null) {
                    Intent intent = new Intent(BookmarkMainView.this.activity, BookmarkDirectoryActiviy.class);
                    intent.putExtra(BookmarkKeys.KEY_DIR, entry.folder);
                    // A RESULT_OK from the folder screen reloads this list.
                    BookmarkMainView.this.activity.startActivityForResult(intent, REQUEST_DIRECTORY);
                } else if (entry.url != null && listener != null) {
                    listener.onOpenUrl(entry.url);
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public View getView() {
        return root;
    }

    /** Reads the entries on the task thread at once (not held for start-up) and shows them when read. */
    public void load() {
        // Counted and compared only on the main thread. Two quick loads: the first result sees 2
        // != 1 and is dropped.
        final int load = ++loadCount;
        // A delay of 0 runs the read as soon as the worker is free.
        TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final List<Entry> entries = readEntries();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A later load or a release makes this answer stale.
                        if (!released && load == loadCount) {
                            show(entries);
                        }
                    }
                });
            }
        }, 0);
    }

    /** A bookmark added, changed or deleted through the other screens is listed at once. */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other requests, and cancelled results, keep the list as it is.
        if ((requestCode == REQUEST_ADD_BOOKMARK || requestCode == REQUEST_DIRECTORY)
                && resultCode == Activity.RESULT_OK) {
            load();
        }
    }

    private void addBookmark(BookmarkDraft page) {
        Intent intent = new Intent(activity, BookmarkEditActivity.class);
        // No folder is passed, so the editor starts without one.
        intent.putExtra("mode", "create");
        intent.putExtra(BookmarkKeys.KEY_TITLE, page.title);
        intent.putExtra(BookmarkKeys.KEY_URL, page.getUrl());
        activity.startActivityForResult(intent, REQUEST_ADD_BOOKMARK);
    }

    /** Coming back after a stop reloads: pages may have been visited meanwhile. */
    public void resume() {
        // A resume with no stop before it loads nothing; the first load is left to the caller.
        if (stopped) {
            stopped = false;
            load();
        }
    }

    public void stop() {
        stopped = true;
    }

    /** Drops the listener and the entries; loads still running are then ignored. */
    public void release() {
        released = true;
        listener = null;
        // Drops results already posted but not yet shown; a read still running is caught by
        // released.
        handler.removeCallbacksAndMessages(null);
        // An empty list clears the rows on screen.
        adapter.setEntries(new ArrayList<Entry>());
    }

    private List<Entry> readEntries() {
        List<Entry> entries = new ArrayList<Entry>();
        // Newest first. Only bookmarks of the default folder are listed directly; others appear
        // through their folder.
        Cursor folders = BookmarkDao.queryDirectories(activity, activity.getContentResolver(), null, null,
                "created DESC");
        Cursor bookmarks = BookmarkDao.queryBookmarks(activity, activity.getContentResolver(), "folder=?",
                new String[] {BookmarkDao.DEFAULT_DIR}, "created DESC");
        try {
            // The header appears only when there is at least one folder or bookmark. With 0 and 0,
            // neither header nor bookmark rows are added.
            if (folders.getCount() + bookmarks.getCount() > 0) {
                entries.add(new Entry(activity.getString(R.string.bookmark_section_bookmarks), null));
            }
            // Column indexes are looked up once, outside the loops.
            int name = folders.getColumnIndex("name");
            while (folders.moveToNext()) {
                entries.add(Entry.folder(folders.getString(name)));
            }
            int title = bookmarks.getColumnIndex("title");
            int url = bookmarks.getColumnIndex("url");
            while (bookmarks.moveToNext()) {
                entries.add(new Entry(bookmarks.getString(title), bookmarks.getString(url)));
            }
        } finally {
            folders.close();
            bookmarks.close();
        }
        // At most HISTORY_LIMIT sites. The history header appears only when there are any; with no
        // bookmarks either, the list is empty and the empty view shows.
        List<VisitedSiteRecord> sites = VisitedSiteControl.getInstance(activity).queryRecentSites(HISTORY_LIMIT);
        if (!sites.isEmpty()) {
            entries.add(new Entry(activity.getString(R.string.bookmark_section_history), null));
            for (VisitedSiteRecord site : sites) {
                entries.add(new Entry(site.getTitle(), site.getUrl()));
            }
        }
        return entries;
    }

    private void show(List<Entry> entries) {
        adapter.setEntries(entries);
        emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A listed page (title and URL), a bookmark folder, or a section header (neither). */
    static final class Entry {
        final String title;
        final String url;
        final String folder;

        Entry(String title, String url) {
            // A page without a title shows its URL.
            this.title = TextUtils.isEmpty(title) ? url : title;
            this.url = url;
            this.folder = null;
        }

        /**
         * A folder row: the name is both its title and its folder. A null URL keeps it apart from
         * a page.
         */
        private Entry(String folder) {
            this.title = folder;
            this.url = null;
            this.folder = folder;
        }

        static Entry folder(String name) {
            return new Entry(name);
        }
    }

    private final class EntryAdapter extends BaseAdapter {
        private List<Entry> entries = new ArrayList<Entry>();

        void setEntries(List<Entry> entries) {
            this.entries = entries;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Entry getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids change whenever the list is reloaded.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows (neither URL nor folder) cannot be picked.
            return entries.get(position).url != null || entries.get(position).folder != null;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Must be false because some rows are disabled.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Title over URL. Folder and header rows have a null URL, so their second line is
                // empty.
                view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            Entry entry = entries.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(entry.title);
            ((TextView) view.findViewById(android.R.id.text2)).setText(entry.url);
            return view;
        }
    }
}
