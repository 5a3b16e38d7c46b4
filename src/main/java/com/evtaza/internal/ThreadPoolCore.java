/*
 * Singleton that owns one shared thread pool and runs submitted Runnables on it.
 */
package com.evtaza.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolCore {
    private ExecutorService executorService;

    private ThreadPoolCore() {
        createExecutorService();
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance() call.
     */
    private static class INSTANCE {
        static ThreadPoolCore instance = new ThreadPoolCore();
    }

    public static ThreadPoolCore getInstance() {
        return INSTANCE.instance;
    }

    //创建线程池
    private void createExecutorService() {
        if (executorService == null) {
            // SynchronousQueue holds no tasks: a task no idle thread can take starts a new thread,
            // up to 30, and beyond that execute() throws RejectedExecutionException.
            executorService = new ThreadPoolExecutor(10, 30, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
    }

    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }
}
