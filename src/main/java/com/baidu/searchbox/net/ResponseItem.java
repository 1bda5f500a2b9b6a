package com.baidu.searchbox.net;

/**
 * One do element of a server command: its action and its data set.
 */
public class ResponseItem {
    /**
     * Action and data set are null until set, and toString prints them so.
     */
    private String action;
    private DataSet dataSet;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public String toString() {
        return "{action=" + action + ", dataSet=" + dataSet + "}";
    }
}
