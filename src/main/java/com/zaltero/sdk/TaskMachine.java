/*
 * Runs tasks for a task server either on one background pool thread or directly on the caller's
 * thread through executeSync, and reports each task to handleTaskResult. Both paths call prepare,
 * then execute only if the task is not canceled and its status is 1. The current task is kept in
 * mCurTask, which run reads when the pool thread starts.
 */
package com.zaltero.sdk;

import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class TaskMachine implements Runnable {

    private ExecutorService mExecutor;
    private TaskServer mTaskServer;
    private Task mCurTask;
    protected static final int STATUS_GOOD = 1;
    protected static final int STATUS_OOM = 2;
    protected static final int STATUS_EXIT = 3;
    protected static final int STATUS_EXITED = 4;

    private int mMachineStatus;

    protected TaskMachine(TaskServer taskServer) {
        mTaskServer = taskServer;
        mMachineStatus = STATUS_GOOD;
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread t = Executors.defaultThreadFactory().newThread(r);
                t.setName("task-pool");
                return t;
            }
        };
        // One thread, a queue of at most 1024 pending runs, and AbortPolicy, so a further execute
        // call throws RejectedExecutionException; allowing core timeout lets the idle thread exit
        // after 60 seconds.
        mExecutor = new ThreadPoolExecutor(
                1,            //core pool thread size
                1,
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                factory,
                new ThreadPoolExecutor.AbortPolicy()
        );
        ((ThreadPoolExecutor) mExecutor).allowCoreThreadTimeOut(true);
    }

    protected void execute(Task task) {
        // run reads this field later on the pool thread, so it uses whatever task the field holds
        // when the run starts.
        mCurTask = task;
        mCurTask.prepare();
        mExecutor.execute(this);
    }

    protected void executeSync(Task task) {
        mCurTask = task;
        mCurTask.prepare();
        if (!mCurTask.isCanceled() && mCurTask.getStatus() == 1)
            mCurTask.execute();
        // Synchronous results are reported with both flags true; run reports asynchronous ones
        // with both false.
        mTaskServer.handleTaskResult(mCurTask, true, true);
    }

    protected int getMachineStatus() {
        return mMachineStatus;
    }

    @Override
    public void run() {
        Task task = mCurTask;
        // Uses the task's own priority, or background priority when no task is set.
        Process.setThreadPriority(task != null ? task.getThreadPriority() : Process.THREAD_PRIORITY_BACKGROUND);

        if (task != null) {
            if (!task.isCanceled() && task.getStatus() == 1)
                task.execute();
            mTaskServer.handleTaskResult(task, false, false);
        }
    }

    protected void setMachineStatus(int status) {
        mMachineStatus = status;
    }

}
