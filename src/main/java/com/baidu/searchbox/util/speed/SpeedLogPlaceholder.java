/*
 * Empty package-private class with only a no-argument constructor and no state or behavior.
 */
package com.baidu.searchbox.util.speed;

class SpeedLogPlaceholder {
    SpeedLogPlaceholder() {
    }
}
