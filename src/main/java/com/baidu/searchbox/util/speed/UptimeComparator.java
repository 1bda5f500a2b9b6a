/*
 * Orders records by ascending uptime by returning their uptime difference as an int.
 */
package com.baidu.searchbox.util.speed;

import java.util.Comparator;

class UptimeComparator implements Comparator<SpeedRecord> {
    UptimeComparator() {
    }

    @Override
    public int compare(SpeedRecord c1, SpeedRecord c2) {
        return compareUptime(c1, c2);
    }

    public int compareUptime(SpeedRecord c1, SpeedRecord c2) {
        long diff = c1.uptimeMillis - c2.uptimeMillis;
        return (int) diff;
    }
}
