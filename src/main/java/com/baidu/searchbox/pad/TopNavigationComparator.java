/*
 * Sorts top navigation entries in ascending order of their order value, with compare delegating to
 * compareOrder.
 */
package com.baidu.searchbox.pad;

import com.baidu.searchbox.pad.data.ConfAllData;

import java.util.Comparator;

class TopNavigationComparator implements Comparator<ConfAllData.TopNavigation> {

    final HomeController controller;

    TopNavigationComparator(HomeController controller) {
        this.controller = controller;
    }

    public int compareOrder(ConfAllData.TopNavigation first,
            ConfAllData.TopNavigation second) {
        // The result is negative when first sorts earlier. For example, orders 3 and 5 give -2, so
        // the entry with order 3 comes first.
        return first.getOrder() - second.getOrder();
    }

    @Override
    public int compare(ConfAllData.TopNavigation first,
            ConfAllData.TopNavigation second) {
        return compareOrder(first, second);
    }
}
