package com.baidu.searchbox.pad;

import com.baidu.searchbox.util.AppUtils;

/** Opens the typed web address (the search button in SEARCH_VISIT mode). */
class SearchVisitTask implements Runnable {
    final SugController controller;

    SearchVisitTask(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        String query = controller.getQuery();
        String url = AppUtils.normalizeUrl(query).trim();
        // The raw query, not the normalized address, goes along as the user input.
        controller.launchWithTimeInfo(IntentFactory.createUrlIntent(controller.actor, url, query));
    }
}
