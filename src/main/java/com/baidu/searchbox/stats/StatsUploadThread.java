/*
 * Uploads a named batch of JSON records on a background thread by handing them to a StatsUploader
 * when the thread runs.
 */
package com.baidu.searchbox.stats;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class StatsUploadThread extends Thread{

    public StatsUploadThread(StatsUploader uploader, String s, List list) {
        super();
        this.uploader = uploader;

        recordName = s;
        // Copies the caller's list so later changes to it do not affect the batch being uploaded.
        records = new ArrayList<>(list);
    }

    @Override
    public void run()
    {
        uploader.uploadRecords(recordName, records);
    }

    final StatsUploader uploader;
    private String recordName;
    private List<JSONObject> records;
}
