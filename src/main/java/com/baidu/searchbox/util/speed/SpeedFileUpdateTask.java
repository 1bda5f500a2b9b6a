package com.baidu.searchbox.util.speed;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.stats.StatsUploader;

import java.util.List;

/**
 * Appends the batch, uploads the file once it holds a full batch, then checks size, so a batch
 * that pushes a file that could not be uploaded past the limit is deleted with the rest.
 */
class SpeedFileUpdateTask implements Runnable {
    final SpeedFileCache owner;
    final List records;

    SpeedFileUpdateTask(SpeedFileCache owner, List records) {
        this.owner = owner;
        this.records = records;
    }

    @Override
    public void run() {
        this.owner.writeLines(this.records);
        StatsUploader.getInstance(SearchBox.getAppContext()).uploadSpeedRecords();
        this.owner.trimIfOversized();
    }
}
