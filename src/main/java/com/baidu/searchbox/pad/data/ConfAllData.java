package com.baidu.searchbox.pad.data;

import com.baidu.searchbox.NoProGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home configuration. Field names are the JSON keys used by Gson, as in HotWordData and
 * HomeVideoData.
 */
public class ConfAllData implements NoProGuard {
    /**
     * Gson keeps these initial values for keys missing from the JSON, so data, error and
     * fingerprint are null only if the JSON holds null.
     */
    public Data data = new Data();
    public String error = "";
    public String fingerprint = "";
    /**
     * Stays -1 until a response sets it.
     */
    public Long errno = Long.valueOf(-1);

    public static class Data implements NoProGuard {
        /** The tabs at the top of the home page. */
        public List<TopNavigation> apad_top_navigation = new ArrayList<TopNavigation>();
        /** The server's feature switches by name (see net.ServerSwitch). */
        public Map<String, Boolean> server_switch;
    }

    /** One tab at the top of the home page; tabs show in ascending order. */
    public static class TopNavigation implements NoProGuard {
        public String title;
        public String url;
        public int order;

        public int getOrder() {
            return this.order;
        }
    }
}
