package com.baidu.searchbox.pad;

/** Loads the suggestions of the query once typing has paused (the text watcher delays it). */
class DeferredTask implements Runnable {
    final SugController controller;

    DeferredTask(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Reads the query when it runs, so the text typed last is what loads.
        controller.loadSuggestions(controller.currentQuery, "all");
    }
}
