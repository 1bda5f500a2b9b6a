package com.baidu.searchbox.daodatabase;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * Keeps the ids of the pushed messages not yet read, in the preferences. Its observable tells
 * observers (the home's red dot) when the unread count changes.
 */
public class BaiduMsgDaoManager {
    private static final String PREFS = "baidu_msg";
    private static final String KEY_UNREAD = "unread_msg_ids";
    private static BaiduMsgDaoManager instance;

    private final SharedPreferences prefs;
    private final UnreadObservable observable = new UnreadObservable(this);

    private BaiduMsgDaoManager(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized BaiduMsgDaoManager getInstance(Context context) {
        if (instance == null) {
            instance = new BaiduMsgDaoManager(context);
        }
        return instance;
    }

    public UnreadObservable getObservable() {
        return this.observable;
    }

    /** Marks the messages read; observers are told unless silent. */
    public void markAsReadByMsgIds(List<String> msgIds, boolean silent) {
        Set<String> unread = new HashSet<String>(this.prefs.getStringSet(KEY_UNREAD, new HashSet<String>()));
        if (unread.removeAll(msgIds)) {
            this.prefs.edit().putStringSet(KEY_UNREAD, unread).apply();
            if (!silent) {
                this.observable.changed();
            }
        }
    }

    /** The unread count, observed. */
    public static class UnreadObservable extends Observable {
        private final BaiduMsgDaoManager manager;

        UnreadObservable(BaiduMsgDaoManager manager) {
            this.manager = manager;
        }

        public int getUnreadCount() {
            return this.manager.prefs.getStringSet(KEY_UNREAD, new HashSet<String>()).size();
        }

        void changed() {
            setChanged();
            notifyObservers(Integer.valueOf(getUnreadCount()));
        }
    }
}
