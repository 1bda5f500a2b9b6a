/*
 * Response model for hot search words, mapped by Gson, with the same errno, error, fingerprint and
 * data shape as the video model. reset returns it to a blank state in place, and toString gives a
 * one-line summary of the errno and timestamps.
 */
package com.baidu.searchbox.pad.data;

import com.baidu.searchbox.NoProGuard;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HotWordData implements NoProGuard {
    public Data data = new Data();
    public String error = "";
    public String fingerprint = "";
    public Long errno = Long.valueOf(-1);

    public class Data {
        Long expired_time;
        /**
         * Each HotWord carries the word, a url and an amount, all filled only from parsed JSON
         * since HotWord has no defaults.
         */
        List<HotWord> hot_words;
        Long update_time;

        public Data() {
            this.update_time = Long.valueOf(0);
            this.expired_time = Long.valueOf(0);
            this.hot_words = new ArrayList();
        }
    }

    public class HotWord {
        public Long amount;
        public String url;
        public String word;
    }

    public long getExpiredTime() {
        // A null expiry reads as 0.
        if (this.data.expired_time == null) {
            return 0;
        }
        return this.data.expired_time.longValue();
    }

    public List<HotWord> getWordList() {
        return this.data.hot_words;
    }

    public boolean isEmpty() {
        // A null data block, a null list and an empty list all count as empty.
        return this.data == null || this.data.hot_words == null || this.data.hot_words.size() <= 0;
    }

    public void reset() {
        // reset sets errno to 0, while a new instance starts with -1.
        this.errno = Long.valueOf(0);
        this.error = "";
        this.fingerprint = "";
        this.data.update_time = Long.valueOf(0);
        this.data.expired_time = Long.valueOf(0);
        // The list is cleared in place, so any list already returned by getWordList is emptied
        // too.
        this.data.hot_words.clear();
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("HotWordData");
        // A null errno is left out of the summary. Example: errno 0, update 5 and expiry 10 give
        // "HotWordData, errno = 0, update_time = 5, expire_time = 10".
        if (this.errno != null) {
            sb.append(", errno = " + this.errno);
        }
        if (this.data == null) {
            sb.append(", data = null");
        } else {
            if (this.data.update_time == null) {
                sb.append(", data.update_time = null");
            } else {
                sb.append(", update_time = " + String.valueOf(this.data.update_time));
            }
            if (this.data.expired_time == null) {
                sb.append(", data.expired_time = null");
            } else {
                sb.append(", expire_time = " + String.valueOf(this.data.expired_time));
            }
        }
        return sb.toString();
    }
}
