/*
 * Describes a task manager by a name and a State, both printed by toString. A static map keyed by
 * string is shared by every instance. State lists the manager's lifecycle values, and
 * TaskManagerState marks whether work should continue or pause.
 */
package com.baidu.searchbox.discovery.picture.task;

import com.baidu.searchbox.SearchBox;

import java.util.HashMap;

/**
 * 任务管理器.
 */
public class TaskManager {
    private final static boolean debug = SearchBox.D & true;

    /**
     * Static, so one map exists per class loader and outlives any single manager.
     */
    private static HashMap<String, TaskManager> taskMap = new HashMap<String, TaskManager>(); 
    private String name;
    private State state;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Name = ").append(name).append("  ");
        sb.append("State = ").append(state).append("  ");
        sb.append(super.toString());
        return sb.toString();
    }

    /**
     * 任务管理器状态
     */
    public enum State {
        /**
         * Declaration order puts READY after FINISHED, so ordinal order is not lifecycle order.
         */
        NEW,        // 初始状态
        RUNNING,    // 正在运行状态
        PAUSED,     // 运行暂停状态
        FINISHED,   // 执行结束
        READY       // 准备执行状态
    }

    /**
     * 任务管理器状态.
     */
    public enum TaskManagerState {
        CONTINUE, // 继续
        PAUSE;  // 暂停
    }

}
