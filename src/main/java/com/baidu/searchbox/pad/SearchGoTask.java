package com.baidu.searchbox.pad;

/** Searches the typed query (the search button in SEARCH_GO mode). */
class SearchGoTask implements Runnable {
    final SugController controller;

    SearchGoTask(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.reportSearchDuration();
        controller.c(IntentFactory.createSearchIntent(controller.actor, controller.getQuery(),
                controller.searchCsrc));
    }
}
