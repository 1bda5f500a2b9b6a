/*
 * Static hooks that each log one line and send one fixed event code through StatisticSender for a
 * banner or play action. The codes do not follow the method order: the play-list click sends
 * 013303 and the single play item sends 013304.
 */
package com.baidu.searchbox.video.statistic;

import android.content.Context;

import com.baidu.searchbox.stats.StatisticSender;
import com.baidu.searchbox.video.VideoLog;

/**
 * Video module statistics utils.
 */
public final class VideoStatistic {

    /**
     * banner 在页面上展示的次数。
     */
    public static void onBannerShown(Context context) {
        VideoLog.info("VideoStatistic", "show play or play list banner");
        StatisticSender.send(context, "013301");
    }

    /**
     * banner 被点击的次数。
     */
    public static void onBannerClicked(Context context) {
        VideoLog.info("VideoStatistic", "click banner to play");
        StatisticSender.send(context, "013302");
    }

    /**
     * 单个播放按钮被被点击的次数。
     */
    public static void onPlayItemClicked(Context context) {
        VideoLog.info("VideoStatistic", "click play item to play");
        StatisticSender.send(context, "013304");
    }
    
    /**
     * playlist被点击次数
     */
    public static void onPlayListClicked(Context context) {
        VideoLog.info("VideoStatistic", "click to show play list");
        StatisticSender.send(context, "013303");
    }
}
