/*
 * Runs submitted work on one shared thread pool built when the class loads; the enum has no
 * constants, so it is never instantiated.
 */
package com.mirario.institute.cas.common.util.executor;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public enum ExecutorUtil {
    ;

    private static ThreadPoolExecutor executor;
    
    static {
        // SynchronousQueue holds no tasks, so each task goes to an idle worker or starts a new
        // thread; threads beyond the core count stop after five idle seconds.
        executor = new ThreadPoolExecutor(
                Runtime.getRuntime().availableProcessors() * 2, Integer.MAX_VALUE,
                5, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                new NamedThreadFactory("class-scanner-thread-")
        );
    }

    public static void executeInPool(Thread thread) {
        // The pool calls the given thread's run method on one of its own workers.
        executor.execute(thread);
    }
}
