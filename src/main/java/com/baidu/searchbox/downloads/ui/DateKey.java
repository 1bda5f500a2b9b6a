/*
 * Holds a date in milliseconds and the top position of its header row in a list, and formats the
 * date lazily into a day string and a year-month string, each built on first use and then cached.
 */
package com.baidu.searchbox.downloads.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 下载时间的key，用于获得一组中的显示时间
 */
public class DateKey {

    private long dateMillis;

    private String dayText; // 日

    private String yearMonthText; // 年月
    
    int top; // 列表中其对应的标题行的top位置

    /**
     * @param top 列表中其对应的标题行的top位置
     * @param dateMillis 日期距离基准日期的时间毫秒数
     */
    public DateKey(int top, long dateMillis) {
        this.top = top;
        this.dateMillis = dateMillis;
    }

    public String getDayText() {
        // Formatted with the device's default time zone and locale; the cached result is reused by
        // later calls and by toString.
        if (dayText == null)
            dayText = new SimpleDateFormat("dd").format(new Date(dateMillis));
        return dayText;
    }

    public String getYearMonthText() {
        if (yearMonthText == null)
            yearMonthText = new SimpleDateFormat("yyyy-MM").format(new Date(dateMillis));
        return yearMonthText;
    }

    public String toString() {
        return new StringBuilder().append("mTop:").append(top).append("\nmDateSecondMillion：")
                .append(dateMillis).append("\nmDateStr:").append(getDayText()).append("\nmYearMonthStr:")
                .append(getYearMonthText()).toString();
    }
}
