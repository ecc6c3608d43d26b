package com.edu.utilslibrary.threadutils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared background pool for short tasks (preference writes, network re-checks). Between 2 and 4
 * tasks run at once; further tasks wait in a queue, and idle threads end after 30 s.
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;

    private final ExecutorService executor;

    private ThreadPoolManager() {
        int cores = Runtime.getRuntime().availableProcessors();
        int poolSize = Math.max(2, Math.min(cores, 4));
        ThreadPoolExecutor pool = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void addExecuteTask(Runnable task) {
        executor.execute(task);
    }
}
