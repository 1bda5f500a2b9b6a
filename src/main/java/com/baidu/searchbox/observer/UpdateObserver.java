package com.baidu.searchbox.observer;

import java.util.Observer;

/**
 * Watches a count of news (new downloads, unread messages) and is told when it changes.
 */
public interface UpdateObserver extends Observer {
}
