/*
 * Starts a minimum-priority thread that runs an Android Looper. The constructor blocks until that
 * thread has published its Looper, so getLooper returns it as soon as construction ends. quit
 * stops the loop and lets the thread finish.
 */
package com.baidu.searchbox.discovery.picture.task;

import android.os.Looper;
import android.os.Process;

public final class LooperThread implements Runnable {

    private final Object lock = new Object();
    private Looper looper = null;
    
    public LooperThread(String threadName) {
        Thread thread = new Thread(null, this, threadName);
        // 设置当前线程的优先级为最低.
        thread.setPriority(Thread.MIN_PRIORITY);
        // 启动
        thread.start();
        
        // 等待looper启动
        synchronized (lock) {
            // Loops to cover spurious wake-ups. An interrupt is only logged, and the wait carries
            // on.
            while(null == looper) {
                try {
                    lock.wait();
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    
    // 返回工作线程的Looper.
    public Looper getLooper() {
        return looper;
    }
    
    public void quit() {
        looper.quit();
    }
    
    @Override
    public void run() {
        // The looper is assigned and announced under the same lock the constructor waits on, so
        // the wake-up cannot be missed.
        synchronized (lock) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            Looper.prepare();
            looper = Looper.myLooper();
            lock.notifyAll();
        }
        Looper.loop();
    }

}
