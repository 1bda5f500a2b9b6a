package com.downloader.core;

/**
 * Casts every event to TaskMessage, so any other object type throws ClassCastException. Statuses
 * without a callback, such as 1009, are ignored.
 */
public abstract class BaseTaskListener implements TaskListener {

    @Override
    public void onEvent(Object object) {
        TaskMessage message = (TaskMessage) object;

        // Which fields are filled depends on the sender. A 1008 sent by a worker carries only key
        // and id, and a 1005 from a failed file open carries e.toString() as its error text. The
        // key is uri plus id.
        switch (message.status) {
            case 1001:
                onResume(message.key, message.id, message.totalBytes, message.detail, message.filePath, message.tag);
                break;
            case 1002:
                onProgress(message.key, message.id, message.currentBytes, message.totalBytes, message.speed);
                break;
            // onStart takes totalBytes before currentBytes, the reverse of onProgress.
            case 1003:
                onStart(message.key, message.id, message.totalBytes, message.currentBytes, message.filePath, message.speed);
                break;
            case 1004:
                onComplete(message.key, message.id, message.currentBytes, message.totalBytes, message.filePath);
                break;
            case 1005:
                onError(message.key, message.id, message.currentBytes, message.filePath, message.error);
                break;
            case 1006:
                onStopped(message.key, message.id, message.currentBytes, message.totalBytes, message.filePath);
                break;
            case 1008:
                onCancel(message.key, message.id);
                break;
            default:
                break;
        }
    }

    /**
     * Called for status 1008.
     *
     * @param name Task key
     * @param id   Task id
     */
    abstract protected void onCancel(String name, long id);

    /**
     * Called for status 1002 while the task is running.
     *
     * @param name         Task key
     * @param id           Task id
     * @param currentBytes Amount of downloaded part so far
     * @param totalBytes   Total size of file
     * @param speed        speed[bytes/sec]
     */
    abstract protected void onProgress(String name, long id, long currentBytes, long totalBytes, long speed);

    /**
     * Called for status 1004.
     *
     * @param name         Task key
     * @param id           Task id
     * @param currentBytes Amount of downloaded part so far
     * @param totalBytes   Total size of file
     * @param filePath     Path of downloaded file
     */
    abstract protected void onComplete(String name, long id, long currentBytes, long totalBytes, String filePath);

    /**
     * Called for status 1005 when an error occurs.
     *
     * @param name         Task key
     * @param id           Task id
     * @param currentBytes Amount of downloaded part so far
     * @param filePath     Path of the file
     * @param errorMessage Error message
     */
    abstract protected void onError(String name, long id, long currentBytes, String filePath, String errorMessage);

    /**
     * Called for status 1006.
     *
     * @param name         Task key
     * @param id           Task id
     * @param currentBytes Amount of downloaded part so far
     * @param totalBytes   Total size of file
     * @param filePath     Path of the file
     */
    abstract protected void onStopped(String name, long id, long currentBytes, long totalBytes, String filePath);

    /**
     * Called for status 1003.
     *
     * @param name         Task key
     * @param id           Task id
     * @param totalBytes   Total size of file
     * @param currentBytes Amount of downloaded part so far
     * @param filePath     Path of the file
     * @param speed        speed[bytes/sec]
     */
    abstract protected void onStart(String name, long id, long totalBytes, long currentBytes, String filePath, long speed);

    /**
     * Called for status 1001, before the first chunk of a task is queued for writing.
     *
     * @param name       Task key
     * @param id         Task id
     * @param totalBytes Total size of file
     * @param detail     Additional text of the message
     * @param path       Path of the file
     * @param tag        User defined tag
     */
    abstract protected void onResume(String name, long id, long totalBytes, String detail, String path, String tag);
}
