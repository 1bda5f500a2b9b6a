package com.baidu.searchbox.pad.ui;

/**
 * An image fetch for a {@link NetworkImageView}, run on the view's executor.
 */
interface ImageLoadTask extends Runnable {

    /**
     * The image URL this task was created to fetch.
     */
    String getUrl();

    /** Drops the result: a cancelled task never sets its image. */
    void cancel();
}
