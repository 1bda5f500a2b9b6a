package com.baidu.searchbox.video.sniff;

/**
 * Receives a sniffer's outcome.
 */
public interface VideoSnifferCallBack {

    void onSniffFinished(SniffOutcome outcome);

    /** One play URL found on a page, with the title it is shown under (an episode). */
    public static class PlayUrlItem {
        /**
         * Public and mutable, so a holder may change title or url after construction.
         */
        public String title;
        public String url;

        public PlayUrlItem(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }
}
