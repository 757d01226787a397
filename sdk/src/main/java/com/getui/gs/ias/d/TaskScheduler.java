package com.getui.gs.ias.d;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One background thread for uploads and timers, so tasks run one at a time in the order given.
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Runs task after delay ms, then every period ms, until the returned future is cancelled.
     */
    public ScheduledFuture schedulePeriodic(Runnable task, long delay, long period) {
        return executor.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS);
    }
}
