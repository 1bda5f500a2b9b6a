package com.baidu.searchbox.pad.stats;

import com.baidu.searchbox.net.DataSet;
import com.baidu.searchbox.net.NetDataSource;
import com.baidu.searchbox.net.ResponseItem;
import com.baidu.searchbox.net.a.Param;
import com.baidu.searchbox.net.a.RequestListener;
import com.baidu.searchbox.net.parser.UpdateData;

import java.util.List;

/**
 * Takes the version_info of the update check's answer: a version newer than the installed one is
 * offered through the update callback. No answer, or no newer version, offers nothing.
 */
class UpdateCheckListener implements RequestListener<ResponseItem> {
    final ProtocolExecutor executor;

    UpdateCheckListener(ProtocolExecutor executor) {
        this.executor = executor;
    }

    /**
     * Success and failure bring no data, so only onData can lead to an update offer.
     */
    @Override
    public void onSuccess(int code, List<Param<String>> params) {
    }

    @Override
    public void onFailure(int code) {
    }

    @Override
    public void onData(int code, List<Param<String>> params, ResponseItem item) {
        DataSet dataSet = item.getDataSet();
        if (dataSet != null) {
            // Only the first UpdateData is offered. A null data set, or one without UpdateData,
            // offers nothing.
            for (NetDataSource data : dataSet) {
                if (data instanceof UpdateData) {
                    this.executor.offerUpdate((UpdateData) data);
                    return;
                }
            }
        }
    }
}
