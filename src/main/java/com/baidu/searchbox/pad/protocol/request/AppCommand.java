/*
 * Holds one parsed command: the action string and the data set attached to it. The XML command
 * parser fills both through the setters, and callers read them back through the getters.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.baidu.searchbox.net.DataSet;

public class AppCommand {
    private String action;
    private DataSet dataSet;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    /**
     * Renders as {action=...,dataSet=...} and leaves the data set part to its own toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append("action=").append(this.action).append(',');
        sb.append("dataSet=").append(this.dataSet.toString());
        sb.append('}');
        return sb.toString();
    }
}
