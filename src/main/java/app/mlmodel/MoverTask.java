package app.mlmodel;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.options.ModelOptions;

public final class MoverTask implements Runnable {
    public final ModelFileMover mover;

    public final TaskCompletionSource taskSource;

    /**
     * modelOptions is accepted but not stored.
     */
    public MoverTask(ModelFileMover mover, ModelOptions modelOptions, TaskCompletionSource taskCompletionSource) {
        this.mover = mover;
        taskSource = taskCompletionSource;
    }

    @Override
    public final void run() {
        // Completes the task with a null argument.
        mover.completeTask(null, taskSource);
    }
}
