package app.tasks;

import com.google.android.gms.tasks.Task;

/**
 * Starts a model task when asked.
 */
public interface ModelTaskProvider {
    Task createTask();
}
