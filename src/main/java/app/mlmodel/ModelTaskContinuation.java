package app.mlmodel;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import app.tasks.ModelTaskProvider;

/**
 * Ignores the previous task's result and starts the task from the provider.
 */
public final class ModelTaskContinuation implements SuccessContinuation {
    public final ModelTaskProvider task;

    public ModelTaskContinuation(ModelTaskProvider modelTaskProvider) {
        task = modelTaskProvider;
    }

    @Override
    public final Task then(Object obj) {
        return task.createTask();
    }
}
