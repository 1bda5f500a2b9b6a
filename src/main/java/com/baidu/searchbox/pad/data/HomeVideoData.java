/*
 * Response model for the home video list, mapped to and from JSON by Gson, with defaults so a new
 * instance reads as empty with errno -1. The accessors read through the nested Data, which holds
 * the timestamps and the video list.
 */
package com.baidu.searchbox.pad.data;

import com.baidu.searchbox.NoProGuard;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoData implements NoProGuard {
    public Data data = new Data();
    public String error = "";
    public String fingerprint = "";
    public Long errno = Long.valueOf(-1);

    /**
     * VideoItem is a non-static inner class, so each instance is tied to an enclosing
     * HomeVideoData.
     */
    class VideoItem {
        public String img_url;
        public String play_nums;
        public String play_url;
        public String title;

        VideoItem() {
            this.title = "";
            this.play_nums = "0";
            this.img_url = "";
            this.play_url = "";
        }
    }

    public class Data {
        Long expired_time;
        private Long update_time;
        List<VideoItem> videos;

        public Data() {
            this.update_time = Long.valueOf(0);
            this.expired_time = Long.valueOf(0);
            this.videos = new ArrayList();
        }
    }

    public long getExpiredTime() {
        // A null expiry, for example one missing from parsed JSON, reads as 0.
        if (this.data.expired_time == null) {
            return 0;
        }
        return this.data.expired_time.longValue();
    }

    public List<VideoItem> getVideos() {
        return this.data.videos;
    }

    public boolean isEmpty() {
        // A null data block, a null list and an empty list all count as empty.
        return this.data == null || this.data.videos == null || this.data.videos.size() <= 0;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
