/*
 * A single daemon worker runs posted tasks in FIFO order, so each task starts only after every
 * earlier one has finished.
 */
package com.galrodex.dodsdk.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's server calls, one after another, on a single background worker thread.
 */
public class DodSdkEngine {
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DodSdkEngine");
            // A daemon thread does not keep the process alive once other threads end.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void post(Runnable task) {
        sWorker.execute(task);
    }
}
