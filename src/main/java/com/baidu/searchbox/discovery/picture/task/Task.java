/*
 * Base type for tasks that carries a name and an id, both shown only by toString, plus enums for
 * the thread a task runs on and for its lifecycle.
 */
package com.baidu.searchbox.discovery.picture.task;

/**
 * 任务的基类.
 */
public abstract class Task {

    private String taskName;
    private int taskId;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("name = ").append(taskName).append("  ");
        sb.append("id = ").append(taskId).append("  ");
        // Appends Object's identity string, so tasks with equal name and id still print
        // differently.
        sb.append(super.toString());
        return sb.toString();
    }

    public enum RunningStatus {
        WORK_THREAD, // 工作线程
        UI_THREAD; // UI线程
    }

    /**
     * 任务状态
     */
    public enum Status {
        PENDING, // 等待执行状态.
        RUNNING, // 正在执行状态.
        FINISHED; // 任务已经执行完成.
    }

}
