package com.baidu.searchbox.database;

import android.content.Context;

import java.util.Observable;

/**
 * Keeps the counts of download news: downloads completed since the user last looked, and
 * downloads running. Observers of each count are told when it changes.
 */
public class SearchBoxDownloadControl {
    private static SearchBoxDownloadControl instance;

    private final DownloadNews completedNews = new DownloadNews();
    private final DownloadNews downloadingNews = new DownloadNews();

    private SearchBoxDownloadControl() {
    }

    public static synchronized SearchBoxDownloadControl getInstance(Context context) {
        if (instance == null) {
            instance = new SearchBoxDownloadControl();
        }
        return instance;
    }

    public DownloadNews getCompletedNews() {
        return this.completedNews;
    }

    public DownloadNews getDownloadingNews() {
        return this.downloadingNews;
    }

    /** The news the home shows: completed downloads not yet seen. */
    public DownloadNews getDownloadStats() {
        return this.completedNews;
    }

    /** One count of news and its observers. */
    public static class DownloadNews {
        private final NewsObservable observable = new NewsObservable();
        private int newCount;

        public Observable getObservable() {
            return this.observable;
        }

        public synchronized int getNewCount() {
            return this.newCount;
        }

        public void setNewCount(int count) {
            synchronized (this) {
                if (count == this.newCount) {
                    return;
                }
                this.newCount = count;
            }
            this.observable.changed(Integer.valueOf(count));
        }
    }

    static class NewsObservable extends Observable {
        void changed(Object data) {
            setChanged();
            notifyObservers(data);
        }
    }
}
