package com.baidu.browser.framework;

/**
 * Events a framework view such as the default page sends to its owner. The default page sends
 * none yet, so the interface is empty.
 */
public interface FrameworkListener {
}
