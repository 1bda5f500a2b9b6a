package com.baidu.searchbox.util.speed;

import java.util.List;

/**
 * Appends the batch before checking size, so a batch that pushes the file past the limit is
 * deleted with the rest.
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
        this.owner.trimIfOversized();
    }
}
